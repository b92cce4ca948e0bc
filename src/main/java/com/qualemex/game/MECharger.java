package com.qualemex.game;

import android.content.Context;

/**
 * A channel's payment: the parameters its orders carry and the payment of an order.
 */
public interface MECharger {
	/** @return the channel's parameters for the order request, or "" when it has none */
	public String getChannelPayParams(MEPayParam param);

	public void payFixed(Context context, MEPayParam param);

	public void payUnFixed(Context context, MEPayParam param);
}
