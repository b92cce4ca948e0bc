/*
 * Holds the shared static values an SDK layer reads: negative integer result codes grouped into
 * bands, positive request codes, request and response key names, operation names, localization
 * keys, page names, store identifiers and currency codes. Holds no logic beyond field values and
 * one enum, so any behavior comes from the code that compares these codes or reads and writes maps
 * with these keys. Each result-code family is derived by subtracting an offset from a band base,
 * so general codes run from -990000 to -990010, store codes from -991001 to -991019 and social
 * codes from -992001 to -992007. Several string constants share one value, so lookups by either
 * name reach the same key.
 */
package com.qualemex.game;

/**
 * Constants for result codes, operations, pages, stores, keys and
 * miscellaneous settings.
 */
public class MEConst {
	/**
	 * handler ===================================================================================
	 */
	public static final int N_HTTP_TIME_OUT = 20;
	// our code ////////////////////////////////////////////////////////////////
	/** 未知错误 */
	public static final int CODE_UNKNOWN_ERR = -990000;
	/** 返回数据不是JSON */
	public static final int CODE_DATA_NOT_JSON = -990001;
	/** 返回数据缺少信息 */
	public static final int CODE_DATA_LOST_INFO = -990002;
	/** 连接服务器失败 */
	public static final int CODE_UNKNOWN_HOST = -990003;
	/** 网络IO异常 */
	public static final int CODE_NET_IO_ERR = -990004;
	/** 网络未知错误 */
	public static final int CODE_NET_UNKNOWN_ERR = -990005;
	/** 网络响应超时 */
	public static final int CODE_NET_TIMEOUT = -990006;
	/** sdk未初始化 */
	public static final int CODE_SDK_NOT_INIT = -990007;
	/** server init failed */
	public static final int CODE_SERVER_INIT_FAIL = -990008;
	/** no valid user login currently */
	public static final int CODE_NO_VALID_USER_LOGIN = -990009;
	/** account page has closed */
	public static final int CODE_ACCOUNT_PAGE_CLOSE = -990010;
	/** SUCC */
	public static final int CODE_SUCC = 0;

	/** STORE */
	public static final int _CODE_STORE_ = -991000;
	/** 从服务器获取订单信息错误 */
	public static final int CODE_STORE_GET_ORDER_ERR = _CODE_STORE_ - 1;
	/** STORE PAGE CLOSED */
	public static final int CODE_STORE_PAGE_CLOSE = _CODE_STORE_ - 2;
	/** USER CANEL */
	public static final int CODE_STORE_USER_CANCEL = _CODE_STORE_ - 3;
	/** OTHER IN ACTION */
	public static final int CODE_STORE_OTHER_IN_ACTION = _CODE_STORE_ - 4;
	/** 提交支付失败 */
	public static final int CODE_STORE_RECEIPT_UP_FAILED = _CODE_STORE_ - 5;
	/** google play 初始化中 */
	public static final int CODE_STORE_GOOGLEPLAY_IN_INIT = _CODE_STORE_ - 6;
	/**
	 * android.permission.BILLING permission, please check your manifest
	 */
	public static final int CODE_STORE_GOOGLEPLAY_NO_SERVICE = _CODE_STORE_ - 7;
	/**
	 * google play public key is empty
	 */
	public static final int CODE_STORE_GOOGLEPLAY_KEY_EMPTY = _CODE_STORE_ - 8;
	/**
	 * invalid product id
	 */
	public static final int CODE_STORE_GOOGLEPLAY_SKU_INVALID = _CODE_STORE_ - 9;
	/**
	 * purchase inerrupted because of null data or response code error
	 */
	public static final int CODE_STORE_GOOGLEPLAY_INTERUPT = _CODE_STORE_ - 10;
	/**
	 * Derived as -991000 - 11 = -991011, one below CODE_STORE_GOOGLEPLAY_INTERUPT at -991010, so
	 * the two stay distinct and callers can tell them apart by value.
	 */
	public static final int CODE_STORE_GOOGLEPLAY_INTERUPT_LOCAL = _CODE_STORE_ - 11;
	/**
	 * Resolves to -991012. Each offset from _CODE_STORE_ must be unique, because reusing one would
	 * make two store outcomes compare equal.
	 */
	public static final int CODE_STORE_MOL_ERR = _CODE_STORE_ - 12;
	/**
	 * local handle error
	 */
	public static final int CODE_STORE_GASH_URL_DATA_EMPTY = _CODE_STORE_ - 13;
	/**
	 *  kaixin token error
	 */
	public static final int CODE_STORE_KX_TOKEN_ERROR = _CODE_STORE_ - 14;
	/**
	 * Paypal error better used at final page submit error
	 */
	public static final int CODE_STORE_PAYPAL_ERROR = _CODE_STORE_ - 15;
	/**
	 *  mol pay url param is empty
	 */
	public static final int CODE_STORE_MOL_PAYOUT_URL_EMPTY = _CODE_STORE_ - 16;
	/**
	 *  token is expired
	 */
	public static final int CODE_STORE_QIHOO_TOKEN_EXPIRED = _CODE_STORE_ - 17;
	/**
	 *  any other error such as MSUBUSUnity.init failed etc
	 */
	public static final int CODE_STORE_FAIL = _CODE_STORE_ - 18;
	/**
	 *  store in process mark here
	 */
	public static final int CODE_STORE_IN_PROCESS = _CODE_STORE_ - 19;

	/** SNS */
	public static final int _CODE_SNS_ = -992000;
	/** FB回调出错 */
	public static final int CODE_SNS_FB_ERR = _CODE_SNS_ - 1;
	/** LENOVO回调出错 */
	public static final int CODE_SNS_LENOVO_ERROR = _CODE_SNS_ - 2;
	/** QQ SDK回调出错 */
	public static final int CODE_SNS_QQ_MSDK_ERROR = _CODE_SNS_ - 3;
	/** OPPO回调出错 */
	public static final int CODE_SNS_OPPO_ERROR = _CODE_SNS_ - 4;
	/** 未配置邀请码 */
	public static final int CODE_SNS_INVITE_MESSAGE_EMPTY = _CODE_SNS_ - 5;
	/** 退出页面取消 */
	public static final int CODE_SNS_EXIT_CANCEL = _CODE_SNS_ - 6;
	/** 平台出错 */
	public static final int CODE_SNS_PLATFORM_ERR = _CODE_SNS_ - 7;

	/**
	 * pt defines ===================================================================================
	 */
	public static final String PT_CHANNEL_ID = "1";
	/**
	 * A public static final String initialized with a literal is a compile-time constant, so Java
	 * inlines it into every class that reads it. Changing it means recompiling those classes, not
	 * just this one.
	 */
	public static final String PT_REGIST_SRC_KEY = "YFSWSCFG";
	/**
	 * Registration source name, kept as a fixed plain label beside the source key above.
	 */
	public static final String PT_REGIST_SRC_NAME = "Android";
	/**
	 * Holds "1", the same value as PT_CHANNEL_ID, so these two cannot be told apart by value
	 * alone.
	 */
	public static final String PT_REGIST_ANDROID = "1";
	/** 账号不存在 */
	public static final int PT_USER_NOT_EXITS = 100203;
	/** 订单金额不足 */
	public static final int PT_LESS_AMOUNT = 130101;

	/**
	 * request codes ===================================================================================
	 */
	/** 请求 - 基于request code的base */
	public static final int N_REQUEST_START = 990000;
	/** 请求 - google play service */
	public static final int N_REQUEST_GOOGLEPLAY = N_REQUEST_START + 1;
	/** 支付类型 - PayPal Single */
	public static final int N_REQUEST_PAYPAL_SINGLE = N_REQUEST_START + 2;
	/** 支付类型 - PayPal Future */
	public static final int N_REQUEST_PAYPAL_FUTURE = N_REQUEST_START + 3;
	/**
	 * Request code for profile sharing
	 */
	public static final int N_REQUEST_PAYPAL_PROFILE_SHARING = N_REQUEST_START + 4;
	

	/** Facebook请求 - gender/birthday */
	public static final int N_REQUEST_FB_AUTH_ACTIVITY_CODE = N_REQUEST_START + 5;

	// account defines
	/** 控制账号有效性的 */
	public static final String S_STATUS = "errno";
	/** 三方传来的验证信息 */
	public static final String S_ME_SSO = "token";
	/**
	 * Key for the vtoken field, separate from S_ME_SSO, which uses the key "token".
	 */
	public static final String S_ME_VTOKEN = "vtoken";
	/** 附加信息 */
	public static final String S_MSG = "errmsg";
	/**
	 * A second message key: S_MSG is "errmsg" while this one is "errorMessage". Because they are
	 * different keys, the one that matches the data being read must be chosen.
	 */
	public static final String S_ERROR_MSG = "errorMessage";
	/**
	 * Generic "info" key.
	 */
	public static final String S_INFO = "info";
	/** 密码长度 */
	public static final String S_PASS_LENGTH = "passwordlen";
	/** 手机号 */
	public static final String S_TEL = "tel";
	/**
	 * S_TEL is "tel", this is "mobile" and S_BIND_MOBILE is "phone". Each is a different key, so
	 * they are not interchangeable.
	 */
	public static final String S_MOBILE = "mobile";
	/** 用户ID */
	public static final String S_USER_ID = "uid";
	/** 用户名 */
	public static final String S_USER_NAME = "uname";
	/** 用户密码 */
	public static final String S_USER_PASS = "password";
	/** oldpwd */
	public static final String S_USER_OLD_PASS = "oldpwd";
	/** newpwd */
	public static final String S_USER_NEW_PASS = "newpwd";
	/** regtype */
	public static final String S_REG_TYPE = "regtype";
	/** regip */
	public static final String S_REG_IP = "regip";
	/** 短信验证类型 */
	public static final String S_AUTHTYPE = "authType";
	/** 验证短信 */
	public static final String S_AUTHCODE = "smscode";
	/** 其他方式绑定的邮箱 */
	public static final String S_EMAIL = "email";
	/** 其他方式 oauth_id */
	public static final String S_OAUTH_ID = "oauthId";
	/** 其他方式 oauthName */
	public static final String S_OAUTH_NAME = "oauthName";
	/** 其他绑定手机 phone */
	public static final String S_BIND_MOBILE = "phone";
	/**
	 * Plain "data" key.
	 */
	public static final String S_DATA = "data";

	/**
	 * Key naming the SDK platform field.
	 */
	public static final String S_SDK_PLATFORM = "sdkPlatform";

	/**
	 * Start of a run of camelCase keys. JSON and map keys are case-sensitive, so "channelId" and
	 * "channelid" would be different fields.
	 */
	public static final String S_CHANNEL_ID = "channelId";
	public static final String S_CHANNEL_PARAMETER = "channelParam";
	/**
	 * Key for the SDK version field. SDK_VERSIOND further down holds a version value, not a key.
	 */
	public static final String S_SDK_VERSION = "sdkVersion";
	public static final String S_GAME_VERSION = "gameVersion";
	/**
	 * Device identity keys: id, model and type each use a separate key.
	 */
	public static final String S_DEVICE_ID = "deviceId";
	public static final String S_DEVICE_MODEL = "deviceModel";
	public static final String S_DEVICE_TYPE = "deviceType";
	public static final String S_WIFI_SSID = "wifiSsid";
	/**
	 * Same string as ME_FRAMEWORK_TIMESTAMP, so both names address the one "timestamp" field.
	 */
	public static final String S_TIMESTAMP = "timestamp";
	/**
	 * Unlike the camelCase keys around them, item_id and item_count use snake_case. The exact
	 * spelling is what gets matched.
	 */
	public static final String S_ITEM_ID = "item_id";
	public static final String S_ITEM_COUNT = "item_count";
	/**
	 * Advertising channel key, separate from S_CHANNEL_ID and S_CHANNEL.
	 */
	public static final String S_AD_CHANNEL_ID = "adChannelId";
	/**
	 * "channel", "channelRet" and "userChannel" are three distinct keys.
	 */
	public static final String S_CHANNEL = "channel";
	public static final String S_CHANNEL_RET = "channelRet";
	public static final String S_USER_CHANNEL = "userChannel";
	/**
	 * Order type key, distinct from S_PAY_METHOD ("payMethod").
	 */
	public static final String S_ORDER_TYPE = "orderType";
	// my card app key 的来源
	public static final String S_SRC = "src";

	/** sign */
	public static final String S_SIGN = "sign";
	/** product id */
	public static final String S_PRODUCT_ID = "productId";
	/** order id */
	public static final String S_ORDER_ID = "orderId";
	/** charge Id */
	public static final String S_CHARGE_ID = "chargeId";
	/** charge Amount */
	public static final String S_CHARGE_AMOUNT = "chargeAmount";
	/**
	 * Plain "amount" key, distinct from S_CHARGE_AMOUNT ("chargeAmount").
	 */
	public static final String S_AMOUNT = "amount";
	/**
	 * Key for the balance deal type field.
	 */
	public static final String S_BALANCE_DEAL_TYPE = "balanceDealType";
	/** goods id */
	public static final String S_GOODS_ID = "goodsId";
	/**
	 * The stored key is "game", not the constant's name.
	 */
	public static final String S_GAMENAME = "game";
	/**
	 * Key for the server id field.
	 */
	public static final String S_SERVER_ID = "serverId";
	/** 邀请人列表 */
	public static final String S_FRIEND_INVITERS = "friend_inviters";
	/** 邀请我的人 */
	public static final String S_INVITED_UIDS = "invitedChannelUids";
	/** 充值订单类型 */
	public static final String S_PAY_METHOD = "payMethod";
	/**
	 * "payExt" differs from S_KX_PAYEXT ("pay_ext") only in case and the underscore, so the two
	 * keys do not match each other.
	 */
	public static final String S_PAYEXT = "payExt";
	/**
	 * Quantity key.
	 */
	public static final String S_QUANTITY = "quantity";
	/**
	 * Receipt key, separate from OP_RECHARGE, which names an operation rather than a field.
	 */
	public static final String S_RECEIPT = "receipt";
	/**
	 * Uses snake_case, unlike S_SDK_VERSION and S_GAME_VERSION.
	 */
	public static final String S_OS_VERSION = "os_version";
	/**
	 * Key for an IP field, separate from S_REG_IP ("regip") and S_KX_CLIENTIP ("clientip").
	 */
	public static final String S_IP = "ip";
	/**
	 * Gender key, separate from ME_FRAMEWORK_SEX ("sex").
	 */
	public static final String S_GENDER = "gender";
	/**
	 * Language key.
	 */
	public static final String S_LANG = "lang";
	public static final String S_EMPTY = "";
	/**
	 * Marker string "js2java".
	 */
	public static final String S_JS2JAVA = "js2java";
	public static final String S_UNKNOWN = "";
	/**
	 * Literal "test".
	 */
	public static final String S_TEST = "test";
	/**
	 * A fixed English spinner text, not a lookup key like the LOCAL_ constants, so it is not
	 * translated through them.
	 */
	public static final String S_SPINNER_TIP_NET = "Loading...";
	/**
	 * HTTP method tokens are case-sensitive, so GET and POST are written in upper case.
	 */
	public static final String S_GET = "GET";
	/**
	 * Request method name for POST.
	 */
	public static final String S_POST = "POST";
	/**
	 * Fixed multipart form-data boundary. Under the multipart format, a boundary must not occur
	 * inside any part's content, so any replacement value should also be unlikely to appear in
	 * payloads.
	 */
	public static final String S_HTTP_POST_BOUNDARY = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
	/**
	 * Key for the game role level.
	 */
	public static final String S_GAME_ROLE_LEVEL = "game_role_level";
	/**
	 * Key "operations".
	 */
	public static final String S_OPERATIONS = "operations";
	/**
	 * The key is wrapped in underscores, which sets it apart from the ordinary field names above.
	 */
	public static final String S_ORIGINAL_DATA = "_original_data_";

	// call back value undefined
	public static final String S_JS_UNDEFINED = "undefined";

	/**
	 * Name of the SDK info properties file, used as it stands.
	 */
	public static final String SDK_INFO_FILE_NAME = "atme_info_file.properties";
	/**
	 * "uid" is also the value of S_USER_ID, so both constants reach the same field.
	 */
	public static final String ME_FRAMEWORK_UID = "uid";
	/**
	 * Framework user name key, separate from S_USER_NAME ("uname").
	 */
	public static final String ME_FRAMEWORK_NAME = "name";
	public static final String ME_FRAMEWORK_NICK = "nick";
	/**
	 * Framework user fields, each under its own short key.
	 */
	public static final String ME_FRAMEWORK_AVATAR = "avatar";
	public static final String ME_FRAMEWORK_SEX = "sex";
	public static final String ME_FRAMEWORK_AREA = "area";
	/**
	 * Same "timestamp" string as S_TIMESTAMP.
	 */
	public static final String ME_FRAMEWORK_TIMESTAMP = "timestamp";
	/**
	 * Session-style "sid" key.
	 */
	public static final String ME_FRAMEWORK_SID = "sid";
	/**
	 * Key for a user limit setting.
	 */
	public static final String ME_USER_LIMIT = "me_user_limit";
	/**
	 * Key for the auto-login flag.
	 */
	public static final String ME_IS_AUTO_LOGIN = "is_auto_login";
	/**
	 * Key for the trial flag, in snake_case like the two lines above.
	 */
	public static final String S_IS_TRIAL = "is_trial";

	/**
	 * useroperation logs ===================================================================================
	 */
	public static final String OP_GET_ORDER = "get_order";
	/**
	 * Operation name "init". OP_INITSERVER ("init_server") is a separate operation.
	 */
	public static final String OP_INIT = "init";

	/**
	 * These are the names under which store configuration entries are looked up, not the
	 * configured values themselves.
	 */
	public static final String STORE_MOL_STORE_P_APPLICATION_CODE = "mol_store_p_app_code";
	public static final String STORE_MOL_STORE_P_SECRET_CODE = "mol_store_p_secret_code";
	public static final String STORE_MOL_STORE_P_CURRENCY_CODE = "mol_store_p_currency_code";
	/**
	 * PIN setting key for the same store family as the three keys above.
	 */
	public static final String STORE_MOL_STORE_PIN = "mol_store_pin";
	/**
	 * Client id setting key for the paypal store.
	 */
	public static final String STORE_PAYPAL_P_CLIENT_ID = "paypal_p_client_id";
	/**
	 * Key setting for the googleplay store.
	 */
	public static final String STORE_GOOGLEPLAY_P_KEY = "googleplay_p_key";

	/**
	 * me language keys ===================================================================================
	 */
	public static final String LOCAL_TIP = "local_tip";
	/**
	 * Localization lookup keys. The string value, not the constant name, is what gets matched.
	 */
	public static final String LOCAL_OK = "local_ok";
	public static final String LOCAL_NOW_SERVER = "local_now_server";
	public static final String LOCAL_CANCEL = "local_cancel";
	public static final String LOCAL_NOW_USER = "local_now_user";
	/**
	 * Validation message keys for user name and password checks.
	 */
	public static final String LOCAL_USER_NAME_INVALID = "local_user_name_invalid";
	public static final String LOCAL_USER_PASS_INVALID = "local_user_pass_invalid";
	public static final String LOCAL_USER_PASS_NOT_EQUAL = "local_user_pass_not_equal";
	/**
	 * The key text reads "local_card_nubm_invalid" while the constant name says NUMB, and lookups
	 * use the text as written.
	 */
	public static final String LOCAL_CARD_NUMB_INVALID = "local_card_nubm_invalid";
	public static final String LOCAL_CARD_PASS_INVALID = "local_card_pass_invalid";
	public static final String LOCAL_NOT_LOGIN_QUERY = "local_not_login_query";
	/**
	 * The key text is "local_official_account", spelled differently from the constant name.
	 */
	public static final String LOCAL_OFFICAIL_ACCOUNT = "local_official_account";
	public static final String LOCAL_TRIAL_ACCOUNT = "local_trial_account";
	public static final String LOCAL_STORE_SUCC_TIP = "local_store_succ_tip";
	public static final String LOCAL_GASH = "local_gash";
	/**
	 * The key text reads "stroe", and lookups must use that exact spelling.
	 */
	public static final String LOCAL_UNFINISHED_STORE_TIP = "local_unfinished_stroe_tip";
	public static final String LOCAL_TRIAL_TIP = "local_trial_tip";
	/**
	 * Carries the same "stroe" spelling as the key above.
	 */
	public static final String LOCAL_UNFINISHED_STORE_DEAL_AT = "local_unfinished_stroe_deal_at";
	public static final String LOCAL_STORE_RECEIPT_HANDLE_FAILED = "local_store_receipt_handle_failed";
	/**
	 * Keys for "again" and "later" choices.
	 */
	public static final String LOCAL_HANDLE_AGAIN = "local_handle_again";
	public static final String LOCAL_HANDLE_LATER = "local_handle_later";
	public static final String LOCAL_STORE_NOT_COMPLETE = "local_store_not_complete";
	public static final String LOCAL_SPINNER_MSG = "local_spinner_msg";
	/**
	 * The key text is "local_welcom_back".
	 */
	public static final String LOCAL_WELCOME_BACK = "local_welcom_back";
	/**
	 * Holds the same key string as LOCAL_STORE_RECEIPT_HANDLE_FAILED, so both names fetch one
	 * text.
	 */
	public static final String LOCAL_STORE_RECEIPT_HANDLE_FAILED_TIP = "local_store_receipt_handle_failed";

	/**
	 * dialog page layout param rest ===================================================================================
	 */
	public static final String DLG_CLOSE_ICON = "dialog_close_icon";
	/**
	 * Margin parameter names for dialog layout, one per side.
	 */
	public static final String DLG_MARGIN_LEFT = "margin_left";
	public static final String DLG_MARGIN_RIGHT = "margin_right";
	public static final String DLG_MARGIN_TOP = "margin_top";
	public static final String DLG_MARGIN_BOTTOM = "margin_bottom";

	/**
	 * pages ===================================================================================
	 */
	public static final String IS_GO_TO_USER_CENTER = "is_go_to_user_center";
	/**
	 * Page identifiers. Each value is unique among the PAGE_ constants, so a page can be chosen by
	 * string comparison.
	 */
	public static final String PAGE_USERCENTER = "page_usercenter";
	public static final String PAGE_REGIST = "page_regist";
	public static final String PAGE_BIND = "page_bind";
	public static final String PAGE_LOGIN = "page_login";
	/**
	 * Store page identifiers: selection, cash card, tip and the page named TC.
	 */
	public static final String PAGE_STORE_SELECT = "page_store_select";
	public static final String PAGE_STORE_CASHCARD = "page_store_cashcard";
	public static final String PAGE_STORE_TIP = "page_store_tip";
	public static final String PAGE_STORE_TC = "page_store_tc";

	/**
	 * analytics ===================================================================================
	 */
	public static final String ANA_DATA_TALKINGDATA = "talkingdata";

	/**
	 * log define ===================================================================================
	 */
	/** TIP:INFO WARN **/
	public static final String TIP_DEBUG_MODEL = "== WARN SDK DEBUG ENABLED ==";
	/**
	 * Banner text, a plain literal like TIP_DEBUG_MODEL.
	 */
	public static final String TIP_SANDBOX_MODEL = "== WARN SANDBOX ==";
	/** TIP:DATE VERSION AUTHOR **/
	public static final String SDK_AUTHOR = "Morgan";
	/**
	 * This value is also written inside SDK_VERSION_DES as a separate literal, so changing one
	 * does not change the other.
	 */
	public static final String SDK_DATE = "2015-2-11";
	/**
	 * Written into SDK_VERSION_DES by hand rather than built from this field. The two must be kept
	 * in step manually.
	 */
	public static final String SDK_VERSIOND = "1.0.1";
	public static final String SDK_VERSION_DES = "V1.0.1 @2015-2-11 by Morgan";

	/**
	 * The S_KX_ keys are static but not final, so they are not compile-time constants. Readers get
	 * the current field value at runtime, and any code can reassign it.
	 */
	public static String S_KX_PARTNER = "partner";
	public static String S_KX_ORDERIDOUT = "orderid_out";
	public static String S_KX_PAYSUBJECT = "pay_subject";
	public static String S_KX_PAYFEE = "pay_fee";
	public static String S_KX_PAYPLATFORM = "pay_platform";
	public static String S_KX_PAYMETHOD = "pay_method";
	public static String S_KX_PAYFROM = "pay_from";
	/**
	 * Card amount, number and password keys.
	 */
	public static String S_KX_PAYCARDAMT = "pay_cardamt";
	public static String S_KX_PAYCARDNO = "pay_cardno";
	public static String S_KX_PAYCARDPWD = "pay_cardpwd";
	public static String S_KX_PAYUID = "pay_uid";
	public static String S_KX_PAYEXT = "pay_ext";
	/**
	 * Client IP key "clientip", distinct from S_IP ("ip").
	 */
	public static String S_KX_CLIENTIP = "clientip";
	/**
	 * Return, notify and error URL keys.
	 */
	public static String S_KX_RETURNURL = "return_url";
	/**
	 * Same "notify_url" value as S_NOTIFY_URL further down.
	 */
	public static String S_KX_NOTIFYURL = "notify_url";
	public static String S_KX_ERRORURL = "error_url";
	/**
	 * Same "token" string as S_ME_SSO.
	 */
	public static String S_KX_PAY_TOKEN = "token";
	/**
	 * Short key "ts", distinct from S_TIMESTAMP ("timestamp").
	 */
	public static String S_KX_TIMESTAMP = "ts";

	/**
	 * Keys for purchase data and its signature, kept apart from the card number and password keys
	 * below.
	 */
	public static final String S_RECHARGECARD_DATA = "inapp_purchase_data";
	public static final String S_RECHARGECARD_SIGNATURE = "inapp_data_signature";
	/**
	 * The card keys are camelCase ("cardId", "cardPwd").
	 */
	public static final String S_RECHARGECARD_NO = "cardId";
	public static final String S_RECHARGECARD_PASS = "cardPwd";

	/**
	 * Literal JSON text for an empty array. Parsing it yields zero elements.
	 */
	public static final String S_EMPTY_JSON_ARRAY = "[]";
	/**
	 * Literal JSON text for an empty object, which has no keys.
	 */
	public static final String S_EMPTY_JSON_DICT = "{}";
	/**
	 * Value "sign_error".
	 */
	public static final String S_KX_SIGN_ERROR = "sign_error";
	/**
	 * Push-related key names.
	 */
	public static final String S_PUSH_GCM_TAG = "gcmTag";
	public static final String S_PUSH_GCM_REGISTRATION_ID = "registration_id";

	/**
	 * A zero-length array has no element to overwrite, so sharing it through a public field cannot
	 * change its contents.
	 */
	public static final byte[] BYTES_CROSS_IMAGE = new byte[0];
	/**
	 * Static but not final, so it can be reassigned and is read at runtime rather than inlined.
	 */
	public static String IS_DEBUG = "is_debug";
	/** 横竖屏定义 */
	public static final int ORIENTATION_LANDSCAPE = 1;
	/**
	 * The orientation codes are 1 and 2, and zero is assigned to neither.
	 */
	public static final int ORIENTATION_PORTRAIT = 2;
	/** 游戏参数定义 */
	public static final String S_NOTIFY_URL = "notify_url";
	/**
	 * Store type names. STORE_GASH and STORE_CHANNEL_GASH hold the same "gash".
	 */
	public static final String STORE_DEBUG = "store_debug";
	public static final String STORE_PAYPAL = "paypal";
	public static final String STORE_GOOGLEPLAY = "googleplay";
	/**
	 * The gash family has three names: the base, billing and cashcard.
	 */
	public static final String STORE_GASH = "gash";
	public static final String STORE_GASH_BILLING = "gash_billing";
	public static final String STORE_GASH_CASHCARD = "gash_cashcard";
	/**
	 * Cash card store name for the mycard family.
	 */
	public static final String STORE_MYCARD_CASHCARD = "mycard_cashcard";
	/** 分包平台id点默认值，一类号--9999 */
	public static final String STORE_INVALID_ID = "9999";
	/** 分包平台id paypal_id */
	public static final String STORE_PAYPAL_ID = "7";
	/** 分包平台id googleplay_id */
	public static final String STORE_GOOGLEPLAY_ID = "4";
	/** 分包平台id gash_id */
	public static final String STORE_GASH_ID = "5";
	/** 分包平台id mol_id */
	public static final String STORE_MOL_ID = "6";
	/** 分包平台id 开心网ID */
	public static final String STORE_KAIXIN_ID = "2";
	/** 分包平台id mycard_id */
	public static final String STORE_MYCARD_ID = "3";
	/**
	 * Holds the same "mol_payout" as STORE_CHANNEL_MOL_PAYOUT, so channel and store comparisons
	 * match one string.
	 */
	public static final String STORE_MOL_PAYOUT = "mol_payout";
	public static final String STORE_MOL_PAYOUT_EASY_TOP_UP = "mol_payout_easy_top_up";
	/**
	 * Points-card variants add a currency suffix (myr, sgd, usd) to the base name, and the base
	 * name is a separate value of its own.
	 */
	public static final String STORE_MOL_PAYOUT_POINTS_CARD = "mol_payout_points_card";
	public static final String STORE_MOL_PAYOUT_POINTS_CARD_MYR = "mol_payout_points_card_myr";
	public static final String STORE_MOL_PAYOUT_POINTS_CARD_SGD = "mol_payout_points_card_sgd";
	public static final String STORE_MOL_PAYOUT_POINTS_CARD_USD = "mol_payout_points_card_usd";
	public static final String STORE_MOL_PAYOUT_RIXTY = "mol_payout_rixty";
	public static final String STORE_MOL_PAYOUT_POINTS_WALLET = "mol_payout_points_wallet";
	/**
	 * Wallet variants follow the same suffix pattern as the points-card names.
	 */
	public static final String STORE_MOL_PAYOUT_POINTS_WALLET_MYR = "mol_payout_points_wallet_myr";
	public static final String STORE_MOL_PAYOUT_POINTS_WALLET_SGD = "mol_payout_points_wallet_sgd";
	public static final String STORE_MOL_PAYOUT_POINTS_WALLET_USD = "mol_payout_points_wallet_usd";
	/**
	 * "mol_store" is also the value of STORE_CHANNEL_MOL_STORE.
	 */
	public static final String STORE_MOL_STORE = "mol_store";
	public static final String STORE_MOL_STORE_WALLET = "mol_store_wallet";
	public static final String ORDER_2014 = "order2014";
	/**
	 * Paypal currency variants, suffixed like the points-card names.
	 */
	public static final String STORE_PAYPAL_SGD = "paypal_sgd";
	public static final String STORE_PAYPAL_MYR = "paypal_myr";
	public static final String STORE_PAYPAL_USD = "paypal_usd";
	/**
	 * Channel filters, where "all" is distinct from the region values "cn" and "tw".
	 */
	public static final String STORE_CHANNEL_ALL = "all";
	public static final String STORE_CHANNEL_CN = "cn";
	public static final String STORE_CHANNEL_TW = "tw";
	/**
	 * Each STORE_KX_ name is followed by an upper-case platform string on the next line.
	 */
	public static final String STORE_KX_ALI = "kaixin_ali";
	public static final String STORE_KX_ALI_PLATFORM = "ALIPAYWAP";
	public static final String STORE_KX_TEN = "kaixin_ten";
	public static final String STORE_KX_TEN_PLATFORM = "TENPAYWAP";
	/**
	 * Same "gash" as STORE_GASH.
	 */
	public static final String STORE_CHANNEL_GASH = "gash";
	/**
	 * Same "mol_store" as STORE_MOL_STORE.
	 */
	public static final String STORE_CHANNEL_MOL_STORE = "mol_store";
	/**
	 * Same "mol_payout" as STORE_MOL_PAYOUT.
	 */
	public static final String STORE_CHANNEL_MOL_PAYOUT = "mol_payout";
	/** 货币类型 */
	public static final String MONEY_CHS = "CHS";
	/**
	 * GASH_CASHCARD_ values put a card prefix before the currency, so they never equal the plain
	 * codes below.
	 */
	public static final String MONEY_GASH_CASHCARD_HKD = "GASH_CASHCARD_HKD";
	public static final String MONEY_GASH_CASHCARD_MYR = "GASH_CASHCARD_MYR";
	public static final String MONEY_GASH_CASHCARD_PHP = "GASH_CASHCARD_PHP";
	public static final String MONEY_GASH_CASHCARD_TWD = "GASH_CASHCARD_TWD";
	/**
	 * From here the plain three-letter codes match ISO 4217 currency codes.
	 */
	public static final String MONEY_HKD = "HKD";
	public static final String MONEY_MYR = "MYR";
	public static final String MONEY_PHP = "PHP";
	public static final String MONEY_SGD = "SGD";
	public static final String MONEY_THB = "THB";
	public static final String MONEY_TWD = "TWD";
	/**
	 * US dollar, also the suffix used in the points-card and wallet names.
	 */
	public static final String MONEY_USD = "USD";
	/** 支付请求 */
	public static final String OP_PAY = "pay";
	/** 请求参数 */
	public static final String OP_ORDER_INFO = "orderinfo";
	/** 充值请求 */
	public static final String OP_RECHARGE = "receipt_verify";
	/** 登录请求 */
	public static final String OP_LOGIN = "login";
	/** 日志请求 */
	public static final String OP_DC_LOG = "dc_log";
	/** 外显日志 */
	public static final String OP_DC_LOG_NEW_ROLE = "dc_log_new_role";
	/** 第三方绑定 */
	public static final String OP_OTHER_BIND = "oauth_bind";
	/** 获取邀请人 */
	public static final String OP_GET_INVITER = "get_inviter";
	/** 用户信息请求 */
	public static final String OP_USER_INFO = "userInfo";
	/** 检查用户名请求 */
	public static final String OP_CHECK_USERNAME = "check_user_name";
	/** oauth token请求 */
	public static final String OP_OAUTH_TOKEN = "oauth_token";
	/** 取消订单请求 */
	public static final String OP_CANCEL_ORDER = "cancel_order";
	/** 初始化Server请求 */
	public static final String OP_INITSERVER = "init_server";
	/** 试玩请求 */
	public static final String OP_TRY = "try";
	/** 激活请求 */
	public static final String OP_LOG_ACTIVE = "log_active";
	/** 绑定 */
	public static final String OP_BIND = "bind";
	/** 注册 */
	public static final String OP_REGIST = "regist";
	/** 快速注册 */
	public static final String OP_FAST_REGIST = "fast_regist";
	/** 发送验证码 */
	public static final String OP_SEND_AUTHCODE = "send_authcode";
	/** 验证验证码是否正确的 */
	public static final String OP_CHECK_AUTH_CODE = "check_auth_code";
	/** 重置密码 - 通过验证码重置 */
	public static final String OP_RESET_PWD_BY_CODE = "reset_pwd_by_code";
	/** 手机绑定 */
	public static final String OP_MOBILE_BIND = "mobile_bind";
	/** 重置密码 - 原密码重置 */
	public static final String OP_RESET_PWD_BY_OLD = "reset_pwd_by_old";
	/** 邀请好友 */
	public static final String OP_INVITE_FRIEND = "friend_invite";
	/** 开心支付回调 */
	public static final String OP_KX_STORE_NOTIFY = "kx_store_notify_url";
	/** 开心支付回调 */
	public static final String OP_KX_STORE_ERROR = "kx_store_error_url";
	/** 开心支付回调 */
	public static final String OP_KX_STORE_RETURN = "kx_store_return_url";
	/** 开心支付验证 */
	public static final String OP_KX_STORE_RECHARGE = "kx_store_receipt_verify";

	/** SIM卡运营商: 移动, 联通, 电信, 无SIM卡, 未知 */
	public enum SIM_TYPE {
		/**
		 * The declaration order fixes each ordinal, CMCC 0 through UNKNOWN 4. NONE and UNKNOWN are
		 * separate values, so "no SIM" and "unrecognized" stay distinguishable.
		 */
		CMCC, CUCC, CTCC, NONE, UNKNOWN
	}
}
