package com.qualemex.game;

import java.math.BigDecimal;

/**
 * An amount of Chinese money, kept in fen (1/100 yuan).
 */
public class MEMoney {
	private final BigDecimal rmbFen;

	private MEMoney(BigDecimal rmbFen) {
		this.rmbFen = rmbFen;
	}

	public static MEMoney createFromRMBFen(BigDecimal fen) {
		return new MEMoney(fen);
	}

	public BigDecimal getRMBFen() {
		return rmbFen;
	}
}
