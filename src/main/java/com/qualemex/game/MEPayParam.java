/*
 * Holds one payment's request data as the game passed it, together with the order id and extra
 * info that the setters fill in later.
 */
package com.qualemex.game;

/**
 * One payment: what the game asked for, and the order the platform made for it.
 */
public class MEPayParam {
	/**
	 * The amount is in fen, as MEMoney keeps it.
	 */
	private MEMoney money;
	private String payExt;
	private String callBackUrl;
	private String itemId;
	private String itemName;
	private int count;
	/** 0 fixed price, 1 unfixed price */
	private int payType;
	private MEPayCallBack payCallBack;
	/**
	 * Order id and extra info start as empty strings rather than null, so they read as empty until
	 * a setter fills them.
	 */
	private String orderId = "";
	private String otherInfo = "";

	public MEPayParam(MEMoney money, String payExt, String callBackUrl, String itemId, String itemName,
			int count, int payType, MEPayCallBack payCallBack) {
		this.money = money;
		this.payExt = payExt;
		this.callBackUrl = callBackUrl;
		this.itemId = itemId;
		this.itemName = itemName;
		this.count = count;
		this.payType = payType;
		this.payCallBack = payCallBack;
	}

	public MEMoney getMoney() {
		return money;
	}

	public String getPayExt() {
		return payExt;
	}

	public MEPayCallBack getPayCallBack() {
		return payCallBack;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}
}
