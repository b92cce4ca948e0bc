/*
 * Builds every platform and collector address from one base and keeps them in public static
 * fields, and maps SDK result codes to local message texts. A static initializer sets the base
 * from the STORE_CHANNEL_ALL location when the class loads, and updateProductLocation later points
 * it at a known location's server. setBaseURL first reads the platformUrl setting, which overrides
 * any location when present, then rewrites all address fields at once, so callers should read them
 * only after the location is chosen.
 */
package com.qualemex.game.atme;

import com.qualemex.game.MEConst;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Addresses of the platform server and the local texts of the SDK's result codes.
 *
 * The platform's base address is the key platformUrl of META-INF/atme_info_file.properties on the
 * class path (the file MEGameProxy reads); without it the address of the product's location is
 * used. The data collector is reached at the same base, or at its own address when no base is set.
 */
public class MEConfig {

	public static final String SETTING_PLATFORM_URL = "platformUrl";
	/**
	 * Used only when platformUrl is not set; with the setting, the collector is at the base plus
	 * "log/log".
	 */
	private static final String DEFAULT_COLLECTOR_URL = "https://collector.example/log/log";
	/**
	 * Maps a location key to a base address. Each base shown ends with "/", which the op names
	 * appended in setBaseURL rely on.
	 */
	private static final Map<String, String> LOCATION_URLS = new HashMap<String, String>();
	/**
	 * For a code missing here, code2msg returns an empty string.
	 */
	private static final Map<Integer, String> CODE_MESSAGES = new HashMap<Integer, String>();

	static {
		LOCATION_URLS.put(MEConst.STORE_CHANNEL_CN, "https://cn.platform.example/");
		LOCATION_URLS.put(MEConst.STORE_CHANNEL_TW, "https://tw.platform.example/");
		LOCATION_URLS.put(MEConst.STORE_CHANNEL_ALL, "https://platform.example/");

		CODE_MESSAGES.put(MEConst.CODE_UNKNOWN_ERR, "未知错误");
		CODE_MESSAGES.put(MEConst.CODE_DATA_NOT_JSON, "返回数据不是JSON");
		CODE_MESSAGES.put(MEConst.CODE_DATA_LOST_INFO, "返回数据缺少信息");
		CODE_MESSAGES.put(MEConst.CODE_UNKNOWN_HOST, "连接服务器失败");
		CODE_MESSAGES.put(MEConst.CODE_NET_IO_ERR, "网络IO异常");
		CODE_MESSAGES.put(MEConst.CODE_NET_UNKNOWN_ERR, "网络未知错误");
		CODE_MESSAGES.put(MEConst.CODE_NET_TIMEOUT, "网络响应超时");
		CODE_MESSAGES.put(MEConst.CODE_SDK_NOT_INIT, "sdk未初始化");
		CODE_MESSAGES.put(MEConst.CODE_SERVER_INIT_FAIL, "服务器初始化失败");
		CODE_MESSAGES.put(MEConst.CODE_NO_VALID_USER_LOGIN, "当前没有有效的登录用户");
		CODE_MESSAGES.put(MEConst.CODE_ACCOUNT_PAGE_CLOSE, "账号页面已关闭");
		CODE_MESSAGES.put(MEConst.CODE_STORE_GET_ORDER_ERR, "从服务器获取订单信息错误");
		CODE_MESSAGES.put(MEConst.CODE_STORE_PAGE_CLOSE, "充值页面已关闭");
		CODE_MESSAGES.put(MEConst.CODE_STORE_USER_CANCEL, "用户取消");
		CODE_MESSAGES.put(MEConst.CODE_STORE_RECEIPT_UP_FAILED, "提交支付失败");
		CODE_MESSAGES.put(MEConst.CODE_SNS_EXIT_CANCEL, "退出页面取消");
		CODE_MESSAGES.put(MEConst.CODE_SNS_PLATFORM_ERR, "平台出错");
		CODE_MESSAGES.put(MEConst.PT_USER_NOT_EXITS, "账号不存在");
		CODE_MESSAGES.put(MEConst.PT_LESS_AMOUNT, "订单金额不足");
	}

	/**
	 * These fields are reassigned together on each setBaseURL call, so a value read before
	 * updateProductLocation keeps the old server.
	 */
	public static String loginURL;
	public static String logoutURL;
	public static String registURL;
	public static String fastSignURL;
	public static String tryURL;
	public static String bindURL;
	public static String regLimitUrl;
	public static String userInfoUrl;
	public static String initServerURL;
	public static String logActiveURL;
	public static String oauthTokenURL;
	public static String getOrderURL;
	public static String cancelOrderURL;
	public static String rechargeURL;
	public static String payUrl;
	public static String orderInfoUrl;
	public static String mobileBindUrl;
	public static String sendAuthCodeUrl;
	public static String sendRestPwdSmsUrl;
	public static String checkAuthCodeUrl;
	public static String checkVisitorSmsUrl;
	public static String resetpwdbyCodeUrl;
	public static String resetPwdByOldUrl;
	public static String getInviterUrl;
	public static String inviteFriendUrl;
	public static String otherBindUrl;
	public static String dcLogURL;
	public static String dcLogNewRoleURL;
	public static String collectorURL;

	private static MEConfig uniqueInstance = null;
	/**
	 * Always ends with "/": the location bases do, and a platformUrl setting gets one appended.
	 */
	private static String baseURL;

	static {
		// This block must stay after the block that fills LOCATION_URLS. Static initialisers run
		// in order, and an empty map would give a null base, so every address would start with
		// "null" unless platformUrl is set.
		setBaseURL(LOCATION_URLS.get(MEConst.STORE_CHANNEL_ALL));
	}

	private MEConfig() {
	}

	public static MEConfig instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new MEConfig();
		}
		return uniqueInstance;
	}

	/**
	 * Points every address at the server of the location.
	 *
	 * @return false for a location that has no server
	 */
	public boolean updateProductLocation(String location) {
		// An unknown location returns false and leaves all addresses as they were.
		String locationURL = LOCATION_URLS.get(location);
		if (locationURL == null) {
			return false;
		}
		// With platformUrl set, this still takes the setting as the base, so the location has no
		// effect on the addresses.
		setBaseURL(locationURL);
		return true;
	}

	/** @return the local text of a code, or "" for a code without one */
	public String code2msg(int code) {
		String msg = CODE_MESSAGES.get(code);
		return msg == null ? "" : msg;
	}

	/** The address where the platform tells the channel's payments. */
	public String getCallbackURL(MEChannel channel) {
		// For XIAOMI this yields the base followed by "notify/xiaomi"; no slash is added here
		// because baseURL already ends with one.
		return baseURL + "notify/" + channel.getName();
	}

	private static void setBaseURL(String locationURL) {
		String setting = readSetting(SETTING_PLATFORM_URL);
		// A setting of "x" becomes "x/" and "x/" stays as it is, so op names can be appended
		// directly.
		baseURL = setting == null ? locationURL : (setting.endsWith("/") ? setting : setting + "/");
		// Must run after baseURL is assigned, since the case with a setting derives the collector
		// from it.
		collectorURL = setting == null ? DEFAULT_COLLECTOR_URL : baseURL + "log/log";

		loginURL = baseURL + MEConst.OP_LOGIN;
		logoutURL = baseURL + "logout";
		registURL = baseURL + MEConst.OP_REGIST;
		fastSignURL = baseURL + MEConst.OP_FAST_REGIST;
		tryURL = baseURL + MEConst.OP_TRY;
		bindURL = baseURL + MEConst.OP_BIND;
		regLimitUrl = baseURL + "user_limit";
		userInfoUrl = baseURL + MEConst.OP_USER_INFO;
		initServerURL = baseURL + MEConst.OP_INITSERVER;
		logActiveURL = baseURL + MEConst.OP_LOG_ACTIVE;
		oauthTokenURL = baseURL + MEConst.OP_OAUTH_TOKEN;
		getOrderURL = baseURL + MEConst.OP_GET_ORDER;
		cancelOrderURL = baseURL + MEConst.OP_CANCEL_ORDER;
		rechargeURL = baseURL + MEConst.OP_RECHARGE;
		payUrl = baseURL + MEConst.OP_PAY;
		orderInfoUrl = baseURL + MEConst.OP_ORDER_INFO;
		mobileBindUrl = baseURL + MEConst.OP_MOBILE_BIND;
		sendAuthCodeUrl = baseURL + MEConst.OP_SEND_AUTHCODE;
		sendRestPwdSmsUrl = baseURL + "send_reset_pwd_sms";
		checkAuthCodeUrl = baseURL + MEConst.OP_CHECK_AUTH_CODE;
		checkVisitorSmsUrl = baseURL + "check_visitor_sms";
		resetpwdbyCodeUrl = baseURL + MEConst.OP_RESET_PWD_BY_CODE;
		resetPwdByOldUrl = baseURL + MEConst.OP_RESET_PWD_BY_OLD;
		getInviterUrl = baseURL + MEConst.OP_GET_INVITER;
		inviteFriendUrl = baseURL + MEConst.OP_INVITE_FRIEND;
		otherBindUrl = baseURL + MEConst.OP_OTHER_BIND;
		dcLogURL = baseURL + MEConst.OP_DC_LOG;
		dcLogNewRoleURL = baseURL + MEConst.OP_DC_LOG_NEW_ROLE;
	}

	/** @return the trimmed value of a key of META-INF/atme_info_file.properties, or null when it is not set */
	public static String readSetting(String key) {
		Properties properties = new Properties();
		// try-with-resources closes the stream. A missing file leaves the properties empty, so
		// every key reads as null; a read error is only printed.
		try (InputStream in = MEConfig.class.getResourceAsStream("/META-INF/" + MEConst.SDK_INFO_FILE_NAME)) {
			if (in != null) {
				properties.load(in);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		String value = properties.getProperty(key);
		// A blank or whitespace-only value counts as unset; "  x  " is returned as "x".
		return value == null || value.trim().length() == 0 ? null : value.trim();
	}
}
