package com.qualemex.sdk.model;

/**
 * Each constant carries the channel code returned by getName. Codes can differ from the constant
 * name and keep their case, e.g. QIHU gives "360" and CHANNEL_7K7K gives "7K7K".
 */
public enum DJChannels {

	ATME("atme"), // 联合发行
	TENGXUN("tengxun"), // 腾讯应用宝
	SOUGOU("sougou"), // 搜狗
	JINLIYYH("jinliyyh"), // 金立应用汇
	HUAWEI("huawei"), // 华为
	YOUKU("youku"), // 优酷
	ANZHI("anzhi"), // 安智
	UC("uc"), // UC推广
	KUPAI("kupai"), // 酷派酷市场
	XIAOMI("xiaomi"), // 小米
	LIANXIANG("lianxiang"), // 联想游戏
	WANDOUJIA("wandoujia"), // 豌豆荚
	VIVO("vivo"), // VIVO
	QIHU("360"), // 360
	BAIDU("baidu"), // 百度
	OPPO("oppo"), // OPPO
	CHANNEL4399("4399"), // 4399
	DANGMEI("dangmei"), //挡美
	MEITU("meitu"), //美图
	XINLANGWEIMO("sinaweimo"), //新浪微簿
	MUMAYI("mumayi"), //木蚂蚁
	YINGYONGHUI("yingyonghui"), //应用汇
	JINLI("jinli"), //金立游戏中心
	MUZHIWAN("muzhiwan"), //木芝玩
	UUCUN("uucun"), //UU村
	SIKAI("sikai"), //思开
	KUGOU("kugou"), //酷狗
	IQIYI("iqiyi"), //爱奇艺
	CHANNEL_7K7K("7K7K"), //7K7K
	PPTV("pptv"),//PPTV
	BAOFENG("baofeng"),//暴风影音
	ZHONGSHOUYOU("zhongshouyou"),//手游中心
	LEYU("leyu"),//乐娱
	YIWAN("yiwan"),//易玩
	PAOJIAOWANG("paojiaowang"),//跑酷网
	PIPAWANG("pipawang"),//琵琶网
	;

	private String sChannelName;

	DJChannels(String channelName) {
		sChannelName = channelName;
	}

	public String getName() {
		return this.sChannelName;
	}
}
