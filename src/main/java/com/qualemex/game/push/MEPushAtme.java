/*
 * Implements the push contract with no effect: every void method does nothing and both boolean
 * queries report false, so callers that check isSupportLocalNotification skip local notifications.
 */
package com.qualemex.game.push;

import android.content.Context;

import java.util.Map;

public class MEPushAtme implements MEIPush {

	@Override
	public void init(Context context) {
		
	}

	@Override
	public void onPause(Context context) {
		
	}

	@Override
	public void onResume(Context context) {
		
	}

	@Override
	public void stopPush(Context context) {
	}

	@Override
	public void resumePush(Context context) {
		
	}

	/**
	 * No state is kept, so push never reports stopped, even after stopPush.
	 */
	@Override
	public boolean isPushStopped(Context context) {
		return false;
	}

	@Override
	public boolean isSupportLocalNotification() {
		return false;
	}

	@Override
	public void addLocalNotification(Context context, Map<String, Object> pushLNContentMap, Map<String, Object> pushLNExtraMap) {
		
	}

	@Override
	public void removeLocalNotification(Context context, long id) {
		
	}

	@Override
	public void clearLocalNotifications(Context context) {
		
	}
}
