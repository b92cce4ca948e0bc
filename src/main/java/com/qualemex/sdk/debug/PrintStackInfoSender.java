package com.qualemex.sdk.debug;

import android.content.Context;
import android.util.Log;

/**
 * Receives the stack of an uncaught exception and prints it to the log.
 */
public class PrintStackInfoSender {

	public static final String TAG = "MECrash";

	public void send(Context context, String stackInfo) {
		Log.e(TAG, stackInfo);
	}
}
