/*
 * Wraps the EgamePay SDK as a singleton. init hands the SDK a non-null context, and order submits
 * a payment keyed only by the CTCC pay code as toolsAlias, then maps the three listener outcomes
 * to MEResult codes. Each order builds its own bundle and listener, so a result always carries the
 * pay code of its own order.
 */
package com.qualemex.game.market.sms;

import android.content.Context;
import android.os.Bundle;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.qualemex.game.MEResult;

import java.util.HashMap;
import java.util.Map;

public class MECTCCProxy {
    private static MECTCCProxy sInstance = null;

    private MECTCCProxy() {
    }

    public static MECTCCProxy getInstance() {
        if (sInstance == null) {
            sInstance = new MECTCCProxy();
        }
        return sInstance;
    }

    public void init(Context context) {
        // A null context makes init throw, whereas order reports the same condition through the
        // callback.
        if (context == null) {
            throw new IllegalArgumentException("Context can not be null");
        }
        EgamePay.init(context);
    }

    public void order(final Context context, String price, String CTCCPayCode, String orderId, String desc,
            final MESMSPayCallback callBack) {
        final Bundle bundle = new Bundle();
        bundle.putString(MESMSProxy.SMS_PAY_TYPE, MESMSProxy.SMS_PAY_TYPE_CTCC);
        bundle.putString(MESMSProxy.SMS_PAY_PRODUCT_ID, CTCCPayCode);
        if (context == null) {
            MEResult result = new MEResult(-991018, "Context can not be null");
            // This early return hands the callback a null bundle, so callers cannot rely on the
            // pay type being present on this path.
            callBack.onPay(result, null);
            return;
        }
        HashMap<String, String> payParams = new HashMap<String, String>();
        payParams.put("toolsAlias", CTCCPayCode);
        EgamePay.pay(context, payParams, new EgamePayListener() {
            public void paySuccess(Map<String, String> params) {
                if (callBack != null) {
                    MEResult result = new MEResult(0);
                    callBack.onPay(result, bundle);
                }
            }

            // Success maps to 0, failure to -991018 and cancel to -991003. The SDK error code is
            // not passed on, and all three outcomes reuse the same bundle.
            public void payFailed(Map<String, String> params, int errorCode) {
                if (callBack != null) {
                    MEResult result = new MEResult(-991018);
                    callBack.onPay(result, bundle);
                }
            }

            public void payCancel(Map<String, String> params) {
                if (callBack != null) {
                    MEResult result = new MEResult(-991003);
                    callBack.onPay(result, bundle);
                }
            }
        });
    }
}
