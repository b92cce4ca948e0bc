/*
 * Stand-in for the Unity engine's message bridge (the host engine is not rebuilt): each message
 * to a game object is written to the log under the tag "Unity", so a run shows what the game
 * receives.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static final String TAG = "Unity";

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i(TAG, gameObject + "." + method + "(" + message + ")");
	}
}
