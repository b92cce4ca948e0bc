/*
 * Declares the push operations callers use: lifecycle hooks taking a Context, stopping and
 * resuming delivery, and scheduling or removing local notifications, which
 * isSupportLocalNotification says an implementation can handle.
 */
package com.qualemex.game.push;

import android.content.Context;

import java.util.Map;

public interface MEIPush {
	
	void init(Context context);
	
	void onPause(Context context);
	
	void onResume(Context context);
	
	void stopPush(Context context);
	
	void resumePush(Context context);
	
	boolean isPushStopped(Context context);
	
	boolean isSupportLocalNotification();
	
	void addLocalNotification(Context context, Map<String, Object> info, Map<String, Object> extraInfo);
	
	void removeLocalNotification(Context context, long notificationID);
	
	void clearLocalNotifications(Context context);
	
}
