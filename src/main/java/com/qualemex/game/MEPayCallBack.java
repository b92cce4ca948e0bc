package com.qualemex.game;

/**
 * The game hears the result of a payment here.
 */
public interface MEPayCallBack {
	public void onPay(MEResult result);
}
