/*
 * Stand-in for JPush (a push service, not rebuilt): it keeps the stopped state and the scheduled
 * local notifications, and writes each change to the log under the tag "JPush".
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.LinkedHashMap;
import java.util.Map;

public class JPushInterface {
	public static final String TAG = "JPush";

	private static boolean sStopped = false;
	private static final Map<Long, JPushLocalNotification> sLocalNotifications = new LinkedHashMap<Long, JPushLocalNotification>();

	public static void init(Context context) {
		Log.i(TAG, "init");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public static synchronized void stopPush(Context context) {
		sStopped = true;
		Log.i(TAG, "push stopped");
	}

	public static synchronized void resumePush(Context context) {
		sStopped = false;
		Log.i(TAG, "push resumed");
	}

	public static synchronized boolean isPushStopped(Context context) {
		return sStopped;
	}

	/**
	 * Nothing is ever shown here, unlike JPush, which posts the notification at its broadcast
	 * time; the stub only keeps it by id and logs it.
	 */
	public static synchronized void addLocalNotification(Context context, JPushLocalNotification notification) {
		sLocalNotifications.put(notification.getNotificationId(), notification);
		Log.i(TAG, "scheduled " + notification + "; " + sLocalNotifications.size() + " scheduled");
	}

	public static synchronized void removeLocalNotification(Context context, long notificationId) {
		sLocalNotifications.remove(notificationId);
		Log.i(TAG, "removed id=" + notificationId + "; " + sLocalNotifications.size() + " scheduled");
	}

	public static synchronized void clearLocalNotifications(Context context) {
		sLocalNotifications.clear();
		Log.i(TAG, "cleared; 0 scheduled");
	}
}
