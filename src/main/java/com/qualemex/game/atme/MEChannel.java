/*
 * Names each distribution channel with the numeric code sent to the platform and a lowercase name.
 */
package com.qualemex.game.atme;

/**
 * Distribution channels. The code is what the platform receives as channelId.
 */
public enum MEChannel {
	ATME(1, "atme"),
	OPPO(2, "oppo"),
	UC(3, "uc"),
	XIAOMI(4, "xiaomi"),
	BAIDU(5, "baidu"),
	WANDOUJIA(6, "wandoujia"),
	QIHOO(7, "qihoo"),
	LENOVO(8, "lenovo"),
	CMCC(9, "cmcc"),
	MEIZU(10, "meizu"),
	QQ_MSDK(11, "qq_msdk"),
	HUAWEI(12, "huawei"),
	ANZHI(13, "anzhi"),
	BUBUGAO(14, "bubugao"),
	PPS(15, "pps"),
	YOUKU(16, "youku"),
	DANGLE(17, "dangle"),
	AIYOUXI(18, "aiyouxi"),
	COOLPAD(19, "coolpad");

	private int code;
	private String name;

	private MEChannel(int code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Gives the code as decimal text, so XIAOMI gives "4"; getName instead feeds
	 * MEConfig.getCallbackURL, where XIAOMI yields "notify/xiaomi".
	 */
	public String getCodeAsString() {
		return String.valueOf(code);
	}
}
