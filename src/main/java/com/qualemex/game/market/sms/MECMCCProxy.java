/*
 * Wraps the mm purchase SDK as a singleton. init registers the app credentials and one shared
 * IAPListener, and order starts a purchase with that listener. Because the listener is shared, the
 * pay code and callback of the most recent order are kept in fields and read when billing
 * finishes, so only one order is tracked at a time. init must run before order, since order passes
 * the listener field to the SDK.
 */
package com.qualemex.game.market.sms;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.qualemex.game.MEResult;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MECMCCProxy {
	private static MECMCCProxy sInstance = null;
	
	private IAPListener listener;
	private MESMSPayCallback mCallBack;
	private String lastPayCode;

	public static MECMCCProxy getInstance() {
		if (sInstance == null) {
			sInstance = new MECMCCProxy();
		}
		return sInstance;
	}
	
    public void init(Context context, String appID, String appKey) {
        listener = new IAPListener();
        Purchase purchase = Purchase.getInstance();
        try {
            // A failure to set the app info is only printed, and initialisation still goes ahead
            // with the listener.
            purchase.setAppInfo(appID, appKey);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        purchase.init(context, listener);
    }

    public void order(Context context, String payCode, int CMCCRate, MESMSPayCallback callBack) {
        lastPayCode = payCode;
        Purchase.getInstance().order(context, payCode, listener);
        mCallBack = callBack;
    }

    public class IAPListener implements OnPurchaseListener {
        private final String TAG = "IAPListener";

        public IAPListener() {
        }

        public void onAfterApply() {
        }

        public void onAfterDownload() {
        }

        public void onBeforeApply() {
        }

        public void onBeforeDownload() {
        }

        public void onBillingFinish(int code, HashMap arg1) {
            Log.d(TAG, "billing finish, status code = " + code);
            Bundle bundle = new Bundle();
            bundle.putString(MESMSProxy.SMS_PAY_TYPE, MESMSProxy.SMS_PAY_TYPE_CMCC);
            bundle.putString(MESMSProxy.SMS_PAY_PRODUCT_ID, lastPayCode);
			// The bundle tags the pay type and the pay code of the latest order. Any other status
			// becomes code -991018, with the SDK's reason text for that status.
			MEResult result;
            // 102 和 1001 表示计费成功
            if (code == 102 || code == 1001) {
				result = new MEResult(0);
            } else {
				result = new MEResult(-991018, Purchase.getReason(code));
            }
			mCallBack.onPay(result, bundle);
        }

        public void onInitFinish(int code) {
            Log.d(TAG, "Init finish, status code = " + code);
        }

        public void onQueryFinish(int code, HashMap arg1) {
        }

        public void onUnsubscribeFinish(int code) {
        }
    }

}
