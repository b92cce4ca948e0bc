/*
 * Forwards each push call to the JPush SDK's static JPushInterface with the same Context, and
 * builds JPush local notifications from string maps. Local notifications are reported as
 * supported, so addLocalNotification is where input is checked and converted.
 */
package com.qualemex.game.push;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import java.util.Map;

import org.json.JSONObject;

public class MEPushJiguang implements MEIPush {

	@Override
	public void init(Context context) {
		JPushInterface.init(context);
	}

	@Override
	public void onPause(Context context) {
		JPushInterface.onPause(context);
	}

	@Override
	public void onResume(Context context) {
		JPushInterface.onResume(context);
	}

	@Override
	public void stopPush(Context context) {
		JPushInterface.stopPush(context);
	}

	@Override
	public void resumePush(Context context) {
		JPushInterface.resumePush(context);
	}

	@Override
	public boolean isPushStopped(Context context) {
		return JPushInterface.isPushStopped(context);
	}

	@Override
	public boolean isSupportLocalNotification() {
		return true;
	}

	@Override
	public void addLocalNotification(Context context, Map<String, Object> pushLNContentMap, Map<String, Object> pushLNExtraMap) {
		// The content map must hold String values under content, title, id and time; any other
		// value type makes the cast throw ClassCastException.
		String content = (String) pushLNContentMap.get("content");
		String title = (String) pushLNContentMap.get("title");
		String idStr = (String) pushLNContentMap.get("id");
		String timeStr = (String) pushLNContentMap.get("time");
		// The id and time are parsed before the null checks, so a missing or non-numeric id or
		// time throws NumberFormatException; time is epoch milliseconds, matching
		// System.currentTimeMillis.
		long id = Long.valueOf(idStr);
		long time = Long.valueOf(timeStr);
		// A missing title or content, or a time already past, drops the notification without
		// notice; e.g. time equal to now minus 1 is skipped.
		if (content != null && title != null && time >= System.currentTimeMillis()) {	
			JPushLocalNotification ln = new JPushLocalNotification();            
            ln.setBuilderId(0);
            ln.setContent(content);
            ln.setTitle(title);            
            ln.setNotificationId(id);
            ln.setBroadcastTime(time);
            // All extra fields travel as one JSON object string, e.g. {"level":3}.
            JSONObject json = new JSONObject(pushLNExtraMap);
            ln.setExtras(json.toString());
            JPushInterface.addLocalNotification(context, ln);
        }
	}

	@Override
	public void removeLocalNotification(Context context, long id) {
		JPushInterface.removeLocalNotification(context, id);
	}

	@Override
	public void clearLocalNotifications(Context context) {
		JPushInterface.clearLocalNotifications(context);
	}
}
