/*
 * Stand-in for Umeng's game analytics agent (an analytics service, not rebuilt): each call is
 * written to the log under the tag "Umeng" with its values.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class UMGameAgent {
	public static final String TAG = "Umeng";

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "event " + eventId + " label=" + label);
	}

	public static void onEvent(Context context, String eventId, HashMap<String, String> attributes) {
		Log.i(TAG, "event " + eventId + " " + attributes);
	}

	/** A charge that bought an item. */
	public static void pay(double money, String item, int number, double price, int source) {
		Log.i(TAG, "pay money=" + money + " item=" + item + " number=" + number + " price=" + price + " source=" + source);
	}

	/** A charge for game coins. */
	public static void pay(double money, double coin, int source) {
		Log.i(TAG, "pay money=" + money + " coin=" + coin + " source=" + source);
	}
}
