/*
 * Default channel lifecycle that only raises MEVar flags for application init, onCreate and
 * onResume, and leaves every other hook empty.
 */
package com.qualemex.game;

import android.app.Activity;
import android.content.Intent;

/**
 * The lifecycle of channels that need no calls of their own: it only records in MEVar what has
 * run.
 */
public class MEActivityStubBase implements MEActivityStub {

	@Override
	public void applicationInit(Activity activity) {
		MEVar.applicationInit = true;
	}

	@Override
	public void applicationDestroy(Activity activity) {
		// Clearing the flag here means applicationInit tells whether the application is currently
		// initialised.
		MEVar.applicationInit = false;
	}

	@Override
	public void onCreate(Activity activity) {
		// Unlike applicationInit, nothing here resets this flag or onResumeCalled, so once set
		// they stay true.
		MEVar.onCreateCalled = true;
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
		MEVar.onResumeCalled = true;
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
}
