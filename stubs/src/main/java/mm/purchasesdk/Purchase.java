/*
 * Stand-in for China Mobile's SMS billing (a billing service, not rebuilt). It answers every
 * order unpaid, later on the main thread, as the real service answers after its SMS exchange.
 */
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	public static final int INIT_OK = 100;
	public static final int BILLING_OK = 102;
	public static final int BILLING_UNAVAILABLE = 401;
	public static final int NO_APP_INFO = 402;

	private static Purchase sInstance;
	/** The stand-in answers unpaid; only a test turns this on. */
	private static boolean sPaid = false;

	private String appId;

	public static Purchase getInstance() {
		if (sInstance == null) {
			sInstance = new Purchase();
		}
		return sInstance;
	}

	public void setAppInfo(String appId, String appKey) throws Exception {
		if (appId == null || appId.length() == 0 || appKey == null || appKey.length() == 0) {
			throw new Exception("app id and app key are needed");
		}
		this.appId = appId;
	}

	public void init(Context context, final OnPurchaseListener listener) {
		final int code = appId == null ? NO_APP_INFO : INIT_OK;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onInitFinish(code);
			}
		});
	}

	public void order(Context context, final String payCode, final OnPurchaseListener listener) {
		final int code = appId == null ? NO_APP_INFO : sPaid ? BILLING_OK : BILLING_UNAVAILABLE;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> info = new HashMap<String, String>();
				info.put("Paycode", payCode);
				listener.onBillingFinish(code, info);
			}
		});
	}

	public static String getReason(int code) {
		switch (code) {
		case INIT_OK:
			return "init ok";
		case BILLING_OK:
			return "billing ok";
		case NO_APP_INFO:
			return "no app id or app key";
		case BILLING_UNAVAILABLE:
			return "China Mobile billing is not available on this device";
		default:
			return "unknown code " + code;
		}
	}
}
