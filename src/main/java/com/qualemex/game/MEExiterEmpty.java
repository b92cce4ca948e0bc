package com.qualemex.game;

import android.app.Activity;

/**
 * The exiter of channels without an exit page.
 */
public class MEExiterEmpty implements MEExiter {
	@Override
	public void exit(Activity activity, MEExitCallback callback) {
		callback.onNoChannelExiter();
	}
}
