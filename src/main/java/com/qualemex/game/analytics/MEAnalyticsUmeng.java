/*
 * Adapts MEAnalytics to the static Umeng game agent, but only some methods reach it. onCreate,
 * onResume and onPause map to init, onResume and onPause; three of the four logEvent overloads map
 * to onEvent; and onChargeSuccess maps to pay. Every other method, including charge request and
 * failure, task and reward tracking, has an empty body and drops the call. The class holds no
 * state of its own.
 */
package com.qualemex.game.analytics;

import android.content.Context;
import android.os.Bundle;

import com.qualemex.game.MEAnalytics;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MEAnalyticsUmeng implements MEAnalytics
{

    @Override
    public void LogD(String Msg)
    {
    }

    @Override
    public void logError(String errorId, String errorMsg)
    {
    }

    @Override
    public void setAccount(JSONObject account_custom)
    {
    }

    @Override
    public void onCreate(Context context)
    {
        UMGameAgent.init(context);
        
    }

    @Override
    public void onResume(Context context)
    {
        UMGameAgent.onResume(context);
        
    }

    @Override
    public void onPause(Context context)
    {
        UMGameAgent.onPause(context);
        
    }

    @Override
    public void onPay(JSONObject param)
    {
    }

    @Override
    public void onUse(JSONObject param)
    {
    }

    @Override
    public void onReward(JSONObject param)
    {
    }

    @Override
    public void startTask(String taskId)
    {
    }

    @Override
    public void finishTask(String taskId)
    {
    }

    @Override
    public void failTask(String taskId, String infos)
    {
    }

    @Override
    public void logEvent(Context context, String eventID)
    {
        UMGameAgent.onEvent(context, eventID);
        
    }

    @Override
    public void logEvent(Context context, String eventID, String label)
    {
        UMGameAgent.onEvent(context, eventID, label);
        
    }

    @Override
    public void logEvent(Context context, String eventID, HashMap<String, String> attributes)
    {
        UMGameAgent.onEvent(context, eventID, attributes);
        
    }

    @Override
    public void logEvent(Context context, String eventId, String label, HashMap<String, String> attributes)
    {
    }

    @Override
    public void onChargeRequest(JSONObject param)
    {
    }

    /**
     * Every field is read with getString and then parsed. A missing key throws JSONException and
     * an unparsable number throws NumberFormatException; either one is only printed, so nothing is
     * reported to the agent.
     */
    @Override
    public void onChargeSuccess(JSONObject param)
    {
        try
        {
            String itemId = param.getString("itemId");
            double currencyAmount = Double.valueOf(param.getString("money"));
            int type = Integer.valueOf(param.getString("type"));
            // The itemId key must exist, but it may be empty. A non-empty itemId selects the
            // item-purchase form, which also needs price and amount; otherwise coin gives the
            // virtual currency. Example: itemId "", money "6", type "1" and coin "60" calls
            // pay(6.0, 60.0, 1).
            if (itemId != null && itemId.length() > 0)
            {
                double virtualCurrencyAmount = Double.valueOf(param.getString("price"));
                int quantity = Integer.valueOf(param.getString("amount"));
                // 充值并购买道具
                UMGameAgent.pay(currencyAmount, itemId, quantity, virtualCurrencyAmount, type);
            }
            else
            {
                double virtualCurrencyAmount = Double.valueOf(param.getString("coin"));
                // 充值虚拟币
                UMGameAgent.pay(currencyAmount, virtualCurrencyAmount, type);

            }

        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onChargeFail(JSONObject param)
    {
    }

    @Override
    public void enterGame(Context context, Bundle bundle)
    {
    }

    @Override
    public void createRole(Context context, Bundle bundle)
    {
    }

}
