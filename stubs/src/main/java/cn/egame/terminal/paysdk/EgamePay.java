/*
 * Stand-in for China Telecom's SMS billing (a billing service, not rebuilt). It answers every
 * payment unpaid, later on the main thread.
 */
package cn.egame.terminal.paysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class EgamePay {
	public static final int BILLING_UNAVAILABLE = -201;
	public static final int NOT_INITIALISED = -202;

	private static boolean sInit = false;
	/** The stand-in answers unpaid; only a test turns this on. */
	private static boolean sPaid = false;

	public static void init(Context context) {
		sInit = true;
	}

	public static void pay(Context context, final HashMap<String, String> payParams, final EgamePayListener listener) {
		final boolean init = sInit;
		final boolean paid = sPaid;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!init) {
					listener.payFailed(payParams, NOT_INITIALISED);
				} else if (paid) {
					listener.paySuccess(payParams);
				} else {
					listener.payFailed(payParams, BILLING_UNAVAILABLE);
				}
			}
		});
	}
}
