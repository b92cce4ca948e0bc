package com.qualemex.game;

/**
 * The game hears how the exit goes on.
 */
public interface MEExitCallback {
	/** The channel has no exit page: the game shows its own. */
	public void onNoChannelExiter();
}
