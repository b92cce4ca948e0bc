package com.qualemex.game.atme;

/**
 * How an order is charged; sent as chargeId.
 */
public enum MEChargeType {
	THIRD(1);

	private int code;

	private MEChargeType(int code) {
		this.code = code;
	}

	public String getCodeAsString() {
		return String.valueOf(code);
	}
}
