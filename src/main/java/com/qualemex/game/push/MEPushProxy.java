/*
 * Picks one push implementation when constructed and forwards every call to it unchanged, so
 * callers hold a single MEIPush whatever channel is configured.
 */
package com.qualemex.game.push;

import android.content.Context;

import com.qualemex.game.atme.MEPushChannel;

import java.util.Map;

public class MEPushProxy implements MEIPush {
	
	/**
	 * Set only in the constructor, so the channel cannot change for this proxy's lifetime.
	 */
	private MEIPush pusher;
	
	public MEPushProxy(MEPushChannel thirdPush) {
		// Channels are matched by code: only one whose code equals JPUSH's gets the JPush-backed
		// implementation, and any other code gets MEPushAtme, whose methods do nothing; a null
		// thirdPush throws NullPointerException here.
		if (thirdPush.getCode() == MEPushChannel.JPUSH.getCode()) {
			this.pusher = new MEPushJiguang();
		} else {
			this.pusher = new MEPushAtme();
		}
	}

	@Override
	public void init(Context context) {
		this.pusher.init(context);
	}

	@Override
	public void onPause(Context context) {
		this.pusher.onPause(context);
	}

	@Override
	public void onResume(Context context) {
		this.pusher.onResume(context);
	}

	@Override
	public void stopPush(Context context) {
		this.pusher.stopPush(context);
	}

	@Override
	public void resumePush(Context context) {
		this.pusher.resumePush(context);
	}

	@Override
	public boolean isPushStopped(Context context) {
		return this.pusher.isPushStopped(context);
	}

	@Override
	public boolean isSupportLocalNotification() {
		return this.pusher.isSupportLocalNotification();
	}

	@Override
	public void addLocalNotification(Context context, Map<String, Object> pushLNContentMap, Map<String, Object> pushLNExtraMap) {
		this.pusher.addLocalNotification(context, pushLNContentMap, pushLNExtraMap);		
	}

	@Override
	public void removeLocalNotification(Context context, long id) {
		this.pusher.removeLocalNotification(context, id);
	}

	@Override
	public void clearLocalNotifications(Context context) {
		this.pusher.clearLocalNotifications(context);
	}
}
