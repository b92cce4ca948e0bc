package com.qualemex.game;

/**
 * The game hears its user's login and logout here.
 */
public interface MEUserListener {
	public void onLogin(MEResult result);

	public void onLogout(MEResult result);
}
