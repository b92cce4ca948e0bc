/*
 * Hooks a channel runs at each step of the game activity's lifecycle, at the application's start
 * and end, and on new intents and activity results; every hook except onNewIntent receives the
 * activity.
 */
package com.qualemex.game;

import android.app.Activity;
import android.content.Intent;

/**
 * A channel's part in the game activity's lifecycle.
 */
public interface MEActivityStub {
	public void applicationInit(Activity activity);

	public void applicationDestroy(Activity activity);

	public void onCreate(Activity activity);

	public void onStart(Activity activity);

	public void onRestart(Activity activity);

	public void onResume(Activity activity);

	public void onPause(Activity activity);

	public void onStop(Activity activity);

	public void onDestroy(Activity activity);

	public void onNewIntent(Intent intent);

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
