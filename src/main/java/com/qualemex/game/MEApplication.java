package com.qualemex.game;

import android.app.Application;

import com.qualemex.game.market.sms.MECUCCProxy;

/**
 * The game's application class: China Unicom's SMS billing starts here, as it needs the
 * Application.
 */
public class MEApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		MECUCCProxy.getInstance().init(this);
	}
}
