/*
 * Wraps the dcLoader Utils payment SDK as a singleton. init requires an Application context and
 * starts the SDK setup. order checks the context and the SDK's init state before starting a
 * payment, then maps its result code to an MEResult. Each order creates its own bundle and
 * listener, so each result carries the pay type and pay code of that order.
 */
package com.qualemex.game.market.sms;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.qualemex.game.MEResult;
import com.unicom.dcLoader.Utils;

public class MECUCCProxy {
    private static MECUCCProxy sInstance = null;

    private MECUCCProxy() {
    }

    public static MECUCCProxy getInstance() {
        if (sInstance == null) {
            sInstance = new MECUCCProxy();
        }
        return sInstance;
    }

    public void init(Context context) {
        // Only an Application instance passes, so an Activity context throws
        // IllegalArgumentException even though it is non-null.
        if (context == null || !(context instanceof Application)) {
            throw new IllegalArgumentException("Context can not be null or an non-Application Context");
        }
        Utils.getInstances().initSDK(context, new Utils.UnipayPayResultListener() {

            @Override
            public void PayResult(String payCode, int resultCode, int flag, String object) {
                // The init listener only prints its result. Whether setup succeeded is checked
                // later, in order, through isInit.
                System.out.println("init result = " + payCode + "  " + resultCode + "  " + flag
                        + "  " + object);
            }
        });

    }

    public void order(final Context context, String payCode, String orderId, final MESMSPayCallback callBack) {
        final Bundle bundle = new Bundle();
        bundle.putString(MESMSProxy.SMS_PAY_TYPE, MESMSProxy.SMS_PAY_TYPE_CUCC);
        bundle.putString(MESMSProxy.SMS_PAY_PRODUCT_ID, payCode);
        if (context == null) {
            MEResult result = new MEResult(-991018, "Context can not be null");
            callBack.onPay(result, bundle);
            return;
        }
        // If setup has not finished or has failed, the order fails at once with code -991018
        // instead of calling pay.
        if (!Utils.getInstances().isInit()) {
            MEResult result = new MEResult(-991018, "未成功初始化");
            callBack.onPay(result, bundle);
            return;
        }
        Utils.getInstances().pay(context, payCode, new Utils.UnipayPayResultListener() {
            public void PayResult(String payCode, int resultCode, int flag, String object) {
                if (callBack != null) {
                    MEResult result;
                    // 1 表示成功，3 表示取消
                    if (1 == resultCode) {
                        result = new MEResult(0);
                    } else if (3 == resultCode) {
                        result = new MEResult(-991003);
                    } else {
                        // Any code other than 1 or 3, for example 2, gives -991018 with the SDK's
                        // message string as its text.
                        result = new MEResult(-991018, object);
                    }
                    callBack.onPay(result, bundle);
                }
            }
        });
    }
}
