/*
 * Forwards every MEAnalytics call to one delegate chosen at construction: the Umeng-backed
 * implementation when the channel's code equals UMENG's code, otherwise the debug implementation.
 * Each override is a one-line pass-through, so the behaviour, threading and error handling all
 * come from whichever delegate is held at the time of the call. The delegate can be read or
 * replaced later through the getter and setter, and calls made after a replacement go to the new
 * object.
 */
package com.qualemex.game.analytics;

import android.content.Context;
import android.os.Bundle;

import com.qualemex.game.MEAnalytics;
import com.qualemex.game.MEAnalyticsDebug;
import com.qualemex.game.atme.MEAnalyticsChannel;

import java.util.HashMap;

import org.json.JSONObject;

public class MEAnalyticsProxy implements MEAnalytics
{
    /**
     * Delegate that receives every forwarded call. It is set in the constructor and replaced only
     * through setAnalytics, and if it is set to null, every later call throws
     * NullPointerException.
     */
    private MEAnalytics analytics;

    public MEAnalyticsProxy(MEAnalyticsChannel channel)
    {
        // Channels are compared by numeric code, not by enum identity. ATME (0), TALKINGDATA (2)
        // and any other channel therefore fall through to the debug implementation. A null channel
        // throws before any delegate is set.
        if (channel.getCode() == MEAnalyticsChannel.UMENG.getCode())
        {
            analytics = new MEAnalyticsUmeng();
        }
        else
        {
            analytics = new MEAnalyticsDebug();
        }
    }

    @Override
    public void LogD(String Msg)
    {
        analytics.LogD(Msg);
    }

    @Override
    public void logError(String errorId, String errorMsg)
    {
        analytics.logError(errorId, errorMsg);
    }

    @Override
    public void setAccount(JSONObject account_custom)
    {
        analytics.setAccount(account_custom);
    }

    @Override
    public void onCreate(Context context)
    {
        analytics.onCreate(context);
    }

    @Override
    public void onResume(Context context)
    {
        analytics.onResume(context);
    }

    @Override
    public void onPause(Context context)
    {
        analytics.onPause(context);
    }

    @Override
    public void onPay(JSONObject param)
    {
        analytics.onPay(param);
    }

    @Override
    public void onUse(JSONObject param)
    {
        analytics.onUse(param);
    }

    @Override
    public void onReward(JSONObject param)
    {
        analytics.onReward(param);
    }

    @Override
    public void startTask(String taskId)
    {
        analytics.startTask(taskId);
    }

    @Override
    public void finishTask(String taskId)
    {
        analytics.finishTask(taskId);
    }

    @Override
    public void failTask(String taskId, String infos)
    {
        analytics.failTask(taskId, infos);
    }

    @Override
    public void logEvent(Context context, String eventID)
    {
        analytics.logEvent(context, eventID);
    }

    @Override
    public void logEvent(Context context, String eventID, String lable)
    {
        analytics.logEvent(context, eventID, lable);
    }

    @Override
    public void logEvent(Context context, String eventID, HashMap<String, String> attributes)
    {
        analytics.logEvent(context, eventID, attributes);
    }

    @Override
    public void logEvent(Context context, String eventId, String label, HashMap<String, String> attributes)
    {
        analytics.logEvent(context, eventId, label, attributes);
    }

    @Override
    public void onChargeRequest(JSONObject param)
    {
        analytics.onChargeRequest(param);
    }

    @Override
    public void onChargeSuccess(JSONObject param)
    {
        analytics.onChargeSuccess(param);
    }

    @Override
    public void onChargeFail(JSONObject param)
    {
        analytics.onChargeFail(param);
    }

    @Override
    public void enterGame(Context context, Bundle bundle)
    {
        analytics.enterGame(context, bundle);
    }

    @Override
    public void createRole(Context context, Bundle bundle)
    {
        analytics.createRole(context, bundle);
    }

    public MEAnalytics getAnalytics()
    {
        return analytics;
    }

    /**
     * Replaces the delegate without notifying the old one, so the previous implementation gets no
     * further calls, such as onPause, from this proxy.
     */
    public void setAnalytics(MEAnalytics analytics)
    {
        this.analytics = analytics;
    }

}
