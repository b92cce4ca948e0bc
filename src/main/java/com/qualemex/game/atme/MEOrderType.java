package com.qualemex.game.atme;

/**
 * Kind of order; its name is sent as orderType.
 */
public enum MEOrderType {
	NORMAL
}
