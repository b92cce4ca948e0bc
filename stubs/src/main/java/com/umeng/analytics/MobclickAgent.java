/*
 * Stand-in for Umeng's analytics agent (an analytics service, not rebuilt): each event is
 * written to the log under the tag "Umeng".
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static final String TAG = "Umeng";

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}
}
