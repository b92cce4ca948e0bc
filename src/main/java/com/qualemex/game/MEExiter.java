package com.qualemex.game;

import android.app.Activity;

/**
 * A channel's exit page.
 */
public interface MEExiter {
	public void exit(Activity activity, MEExitCallback callback);
}
