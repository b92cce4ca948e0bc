package com.qualemex.game.atme;

/**
 * What the platform does with a balance the order leaves; its name is sent as balanceDealType.
 */
public enum MEBalanceDealType {
	KEEP
}
