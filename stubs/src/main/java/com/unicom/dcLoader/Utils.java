/*
 * Stand-in for China Unicom's SMS billing (a billing service, not rebuilt). It answers every
 * payment unpaid, later on the main thread.
 */
package com.unicom.dcLoader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Utils {
	public static final int PAY_SUCCESS = 1;
	public static final int PAY_FAILED = 2;
	public static final int INIT_OK = 0;

	private static Utils sInstance;
	/** The stand-in answers unpaid; only a test turns this on. */
	private static boolean sPaid = false;

	private boolean init = false;

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int resultCode, int flag, String object);
	}

	public static Utils getInstances() {
		if (sInstance == null) {
			sInstance = new Utils();
		}
		return sInstance;
	}

	public void initSDK(Context context, final UnipayPayResultListener listener) {
		init = true;
		answer(listener, "", INIT_OK, "init ok");
	}

	public boolean isInit() {
		return init;
	}

	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		if (sPaid) {
			answer(listener, payCode, PAY_SUCCESS, "paid");
		} else {
			answer(listener, payCode, PAY_FAILED, "China Unicom billing is not available on this device");
		}
	}

	private static void answer(final UnipayPayResultListener listener, final String payCode, final int resultCode,
			final String message) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.PayResult(payCode, resultCode, 0, message);
			}
		});
	}
}
