/*
 * Stand-in for the game platform's HTTP server (login, orders, balance, SMS codes, data collector;
 * the real server is not rebuilt). It listens on the host and port of the platformUrl setting and
 * computes every answer from the request and the state it keeps in memory.
 *
 * Answers are JSON {"errno":..., "errmsg":"...", "data":{...}}. Codes:
 *   1000   OK
 *   100200 a field is missing or not valid
 *   100201 wrong password
 *   100202 user name already taken
 *   100203 user does not exist (MEConst.PT_USER_NOT_EXITS)
 *   100204 login token not valid
 *   100205 wrong SMS code
 *   100206 verification token not valid
 *   100404 unknown path
 *   130101 balance too low (MEConst.PT_LESS_AMOUNT), data.amount is the balance
 *   130102 order not found
 *   130103 order already paid
 *   130104 order cancelled
 *   130105 order not paid yet (only as data.errno of orderinfo)
 */
package com.qualemex.standin;

import com.qualemex.game.atme.MEConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class PlatformServer {

	static final int OK = 1000;
	static final int BAD_FIELD = 100200;
	static final int WRONG_PASSWORD = 100201;
	static final int NAME_TAKEN = 100202;
	static final int USER_NOT_EXISTS = 100203;
	static final int BAD_TOKEN = 100204;
	static final int WRONG_SMS_CODE = 100205;
	static final int BAD_VERIFY_TOKEN = 100206;
	static final int UNKNOWN_PATH = 100404;
	static final int LESS_AMOUNT = 130101;
	static final int NO_ORDER = 130102;
	static final int ORDER_PAID = 130103;
	static final int ORDER_CANCELLED = 130104;
	static final int ORDER_UNPAID = 130105;

	/** One platform account. */
	private static class Account {
		String uid;
		String uname;
		String password;
		String mobile = "";
		long balance;
		boolean trial;
		List<Map<String, Object>> invites = new ArrayList<Map<String, Object>>();
	}

	/** What a checked SMS code proves: the account and, for a phone code, the phone. */
	private static class Verified {
		Account account;
		String phone;
	}

	/** One order; state is unpaid, paid or cancelled. */
	private static class Order {
		String id;
		Account account;
		String serverId;
		long amount;
		long chargeAmount;
		String state = "unpaid";
	}

	/** The result of one call: errno, errmsg and data. */
	private static class Answer {
		int errno;
		String errmsg;
		Map<String, Object> data = new LinkedHashMap<String, Object>();

		Answer(int errno, String errmsg) {
			this.errno = errno;
			this.errmsg = errmsg;
		}

		Answer put(String key, Object value) {
			data.put(key, value);
			return this;
		}
	}

	private final HttpServer server;
	private final String basePath;
	private final SecureRandom random = new SecureRandom();
	private long nextUid = 100001;
	private long nextOrder = 1;

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, Account> guests = new HashMap<String, Account>();
	private final Map<String, Account> tokens = new HashMap<String, Account>();
	private final Map<String, Verified> verifyTokens = new HashMap<String, Verified>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, Order> orders = new HashMap<String, Order>();
	private final Map<String, Map<String, String>> lastRequests = new HashMap<String, Map<String, String>>();
	private final List<String> batches = new ArrayList<String>();

	private PlatformServer(URI base) throws IOException {
		String path = base.getPath() == null || base.getPath().isEmpty() ? "/" : base.getPath();
		basePath = path.endsWith("/") ? path : path + "/";
		int port = base.getPort() < 0 ? 80 : base.getPort();
		server = HttpServer.create(new InetSocketAddress(base.getHost(), port), 0);
		server.createContext(basePath, this::handle);
		server.start();
	}

	/** Listens on host:port of the platformUrl setting of META-INF/atme_info_file.properties. */
	public static PlatformServer start() throws IOException {
		String url = MEConfig.readSetting(MEConfig.SETTING_PLATFORM_URL);
		if (url == null) {
			throw new IOException("no platformUrl in META-INF/atme_info_file.properties");
		}
		return new PlatformServer(URI.create(url));
	}

	public void stop() {
		server.stop(0);
	}

	/** @return the last code sent to a phone number or user name, or null */
	public synchronized String lastSmsCode(String to) {
		return smsCodes.get(to);
	}

	/** @return the fields of the last request to a path such as "login", or null */
	public synchronized Map<String, String> lastRequest(String path) {
		Map<String, String> fields = lastRequests.get(path);
		return fields == null ? null : new LinkedHashMap<String, String>(fields);
	}

	/** @return the "data" text of each batch the collector accepted */
	public synchronized List<String> collectedBatches() {
		return new ArrayList<String>(batches);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			path = path.length() >= basePath.length() ? path.substring(basePath.length()) : "";
			Map<String, String> fields = readFields(exchange);
			byte[] body = json(answer(path, fields)).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} finally {
			exchange.close();
		}
	}

	/** The query string's fields, then those of a multipart or url-encoded body. */
	private static Map<String, String> readFields(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		parseQuery(exchange.getRequestURI().getRawQuery(), fields);
		String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			parseMultipart(body, boundary(type), fields);
		} else {
			parseQuery(body, fields);
		}
		return fields;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}

	private static String boundary(String contentType) {
		int at = contentType.indexOf("boundary=");
		if (at < 0) {
			return "";
		}
		String boundary = contentType.substring(at + "boundary=".length());
		int end = boundary.indexOf(';');
		if (end >= 0) {
			boundary = boundary.substring(0, end);
		}
		return boundary.trim().replace("\"", "");
	}

	/**
	 * Parts are split at "--boundary"; each keeps its name header and the value after the blank
	 * line. This reads both MEHttpClient's framing and the standard one.
	 */
	private static void parseMultipart(String body, String boundary, Map<String, String> fields) {
		if (boundary.isEmpty()) {
			return;
		}
		for (String part : body.split(Pattern.quote("--" + boundary), -1)) {
			if (part.startsWith("\r\n")) {
				part = part.substring(2);
			}
			if (part.endsWith("\r\n")) {
				part = part.substring(0, part.length() - 2);
			}
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String headers = part.substring(0, split);
			int name = headers.indexOf("name=\"");
			if (name < 0) {
				continue;
			}
			String line = headers.substring(name + 6);
			int eol = line.indexOf("\r\n");
			line = eol < 0 ? line : line.substring(0, eol);
			int nameEnd = line.lastIndexOf('"');
			if (nameEnd < 0) {
				continue;
			}
			fields.put(line.substring(0, nameEnd), part.substring(split + 4));
		}
	}

	private static void parseQuery(String query, Map<String, String> fields) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private synchronized Answer answer(String path, Map<String, String> f) {
		lastRequests.put(path, f);
		switch (path) {
		case "login":
			return login(f);
		case "logout":
			return logout(f);
		case "regist":
			return regist(f);
		case "fast_regist":
			return fastRegist(f);
		case "try":
			return trial(f);
		case "bind":
			return bind(f);
		case "user_limit":
			return ok()
					.put("username", "{\"length\":\"6,20\",\"msg\":\"用户名(6-20位数字和字母构成)\"}")
					.put("password", "{\"length\":\"6,20\",\"msg\":\"登陆密码(6-20位)\"}");
		case "userInfo":
			return userInfo(f);
		case "init_server":
			return initServer(f);
		case "get_order":
			return getOrder(f);
		case "receipt_verify":
			return receiptVerify(f);
		case "pay":
			return pay(f);
		case "orderinfo":
			return orderInfo(f);
		case "cancel_order":
			return cancelOrder(f);
		case "send_authcode":
			return sendCode(f.get("mobile"));
		case "send_reset_pwd_sms":
			return accounts.containsKey(value(f, "uname")) ? sendCode(f.get("uname")) : fail(USER_NOT_EXISTS, "账号不存在");
		case "check_auth_code":
			return checkAuthCode(f);
		case "check_visitor_sms":
			return checkVisitorSms(f);
		case "reset_pwd_by_code":
			return resetPwdByCode(f);
		case "reset_pwd_by_old":
			return resetPwdByOld(f);
		case "mobile_bind":
			return mobileBind(f);
		case "oauth_token":
			return oauthToken(f);
		case "friend_invite":
			return friendInvite(f);
		case "get_inviter":
			return getInviter(f);
		case "log/log":
			if (value(f, "data").isEmpty()) {
				return fail(BAD_FIELD, "缺少data");
			}
			batches.add(f.get("data"));
			return ok();
		case "oauth_bind":
		case "log_active":
		case "dc_log":
		case "dc_log_new_role":
			return ok();
		default:
			return fail(UNKNOWN_PATH, "未知接口: " + path);
		}
	}

	private Answer login(Map<String, String> f) {
		Account account = accounts.get(value(f, "uname"));
		if (account == null) {
			return fail(USER_NOT_EXISTS, "账号不存在");
		}
		if (!account.password.equals(value(f, "password"))) {
			return fail(WRONG_PASSWORD, "密码错误");
		}
		return userData(account, newToken(account));
	}

	private Answer logout(Map<String, String> f) {
		if (tokens.remove(value(f, "token")) == null) {
			return fail(BAD_TOKEN, "登录已失效");
		}
		return ok();
	}

	private Answer regist(Map<String, String> f) {
		String uname = value(f, "uname");
		if (uname.isEmpty() || value(f, "password").isEmpty()) {
			return fail(BAD_FIELD, "缺少用户名或密码");
		}
		if (accounts.containsKey(uname)) {
			return fail(NAME_TAKEN, "用户名已存在");
		}
		Account account = newAccount(uname, f.get("password"), false);
		account.mobile = value(f, "mobile");
		return userData(account, newToken(account));
	}

	private Answer fastRegist(Map<String, String> f) {
		if (value(f, "password").isEmpty()) {
			return fail(BAD_FIELD, "缺少密码");
		}
		String uname;
		do {
			uname = "qm" + digits(8);
		} while (accounts.containsKey(uname));
		Account account = newAccount(uname, f.get("password"), false);
		return ok().put("uid", account.uid).put("uname", account.uname);
	}

	/** The device's guest account, made on first use, logged in. */
	private Answer trial(Map<String, String> f) {
		String deviceId = value(f, "deviceId");
		if (deviceId.isEmpty()) {
			return fail(BAD_FIELD, "缺少deviceId");
		}
		Account account = guests.get(deviceId);
		if (account == null) {
			String uname;
			do {
				uname = "me" + digits(8);
			} while (accounts.containsKey(uname));
			account = newAccount(uname, hex(16), true);
			guests.put(deviceId, account);
		}
		return userData(account, newToken(account));
	}

	private Answer bind(Map<String, String> f) {
		Account account = tokens.get(value(f, "token"));
		if (account == null) {
			return fail(BAD_TOKEN, "登录已失效");
		}
		return rename(account, value(f, "uname"), value(f, "password"), account.mobile);
	}

	/** Gives an account a new name and password; it is no longer a guest. */
	private Answer rename(Account account, String uname, String password, String mobile) {
		if (uname.isEmpty() || password.isEmpty()) {
			return fail(BAD_FIELD, "缺少用户名或密码");
		}
		if (accounts.containsKey(uname) && accounts.get(uname) != account) {
			return fail(NAME_TAKEN, "用户名已存在");
		}
		accounts.remove(account.uname);
		guests.values().remove(account);
		account.uname = uname;
		account.password = password;
		account.mobile = mobile;
		account.trial = false;
		accounts.put(uname, account);
		return userData(account, tokenOf(account));
	}

	private Answer userInfo(Map<String, String> f) {
		String token = value(f, "token");
		Account account = tokens.get(token);
		return account == null ? fail(BAD_TOKEN, "登录已失效") : userData(account, token);
	}

	private Answer initServer(Map<String, String> f) {
		String serverId = value(f, "serverId");
		if (serverId.isEmpty()) {
			return fail(BAD_FIELD, "缺少serverId");
		}
		Map<String, Object> otherToMoney = new LinkedHashMap<String, Object>();
		otherToMoney.put("RMB", 1);
		return ok().put("productName", value(f, "productId"))
				.put("serverName", serverId + "服")
				.put("coinName", "元宝")
				.put("moneyToCoinRetio", 10)
				.put("giftCoinRetio", 0)
				.put("otherToMoney", otherToMoney);
	}

	private Answer getOrder(Map<String, String> f) {
		Account account = tokens.get(value(f, "token"));
		if (account == null) {
			return fail(BAD_TOKEN, "登录已失效");
		}
		Long amount = fen(f.get("amount"));
		Long chargeAmount = f.containsKey("chargeAmount") ? fen(f.get("chargeAmount")) : amount;
		if (value(f, "serverId").isEmpty() || amount == null || chargeAmount == null) {
			return fail(BAD_FIELD, "缺少serverId或金额不对");
		}
		Order order = new Order();
		order.id = "ME" + System.currentTimeMillis() + "_" + (nextOrder++);
		order.account = account;
		order.serverId = f.get("serverId");
		order.amount = amount;
		order.chargeAmount = chargeAmount;
		orders.put(order.id, order);
		Map<String, Object> channelRet = new LinkedHashMap<String, Object>();
		channelRet.put("orderId", order.id);
		channelRet.put("amount", String.valueOf(order.amount));
		return ok().put("orderId", order.id).put("channelRet", json(channelRet));
	}

	/** Marks an unpaid order paid and credits its charge amount to its user. */
	private Answer receiptVerify(Map<String, String> f) {
		Order order = orders.get(value(f, "orderId"));
		Answer closed = closedOrder(order);
		if (closed != null) {
			return closed;
		}
		order.state = "paid";
		order.account.balance += order.chargeAmount;
		return ok().put("orderId", order.id).put("deleteOrder", "1");
	}

	private Answer pay(Map<String, String> f) {
		Account account = tokens.get(value(f, "token"));
		if (account == null) {
			return fail(BAD_TOKEN, "登录已失效");
		}
		Long amount = fen(f.get("amount"));
		if (amount == null) {
			return fail(BAD_FIELD, "金额不对");
		}
		if (account.balance < amount) {
			return fail(LESS_AMOUNT, "余额不足").put("amount", String.valueOf(account.balance));
		}
		account.balance -= amount;
		return ok().put("amount", String.valueOf(account.balance));
	}

	private Answer orderInfo(Map<String, String> f) {
		Order order = orders.get(value(f, "orderId"));
		if (order == null) {
			return fail(NO_ORDER, "订单不存在");
		}
		Answer state = "paid".equals(order.state) ? new Answer(OK, "已支付")
				: "cancelled".equals(order.state) ? new Answer(ORDER_CANCELLED, "订单已取消")
				: new Answer(ORDER_UNPAID, "订单未支付");
		return ok().put("orderId", order.id).put("errno", String.valueOf(state.errno)).put("errorMessage", state.errmsg);
	}

	private Answer cancelOrder(Map<String, String> f) {
		Order order = orders.get(value(f, "orderId"));
		Answer closed = closedOrder(order);
		if (closed != null) {
			return closed;
		}
		order.state = "cancelled";
		return ok().put("orderId", order.id);
	}

	/** @return the error of a missing, paid or cancelled order, or null for an unpaid one */
	private Answer closedOrder(Order order) {
		if (order == null) {
			return fail(NO_ORDER, "订单不存在");
		}
		if ("paid".equals(order.state)) {
			return fail(ORDER_PAID, "订单已支付");
		}
		if ("cancelled".equals(order.state)) {
			return fail(ORDER_CANCELLED, "订单已取消");
		}
		return null;
	}

	/** "Sends" a new 6-digit code: prints it and keeps it for its receiver. */
	private Answer sendCode(String to) {
		if (to == null || to.isEmpty()) {
			return fail(BAD_FIELD, "缺少手机号或用户名");
		}
		String code = digits(6);
		smsCodes.put(to, code);
		System.out.println("PlatformServer SMS to " + to + ": " + code);
		return ok();
	}

	private Answer checkAuthCode(Map<String, String> f) {
		Account account = accounts.get(value(f, "uname"));
		if (account == null) {
			return fail(USER_NOT_EXISTS, "账号不存在");
		}
		if (!codeMatches(account.uname, f)) {
			return fail(WRONG_SMS_CODE, "验证码错误");
		}
		return verified(account, "");
	}

	private Answer checkVisitorSms(Map<String, String> f) {
		Account account = tokens.get(value(f, "vtoken"));
		if (account == null) {
			return fail(BAD_TOKEN, "登录已失效");
		}
		if (!codeMatches(value(f, "phone"), f)) {
			return fail(WRONG_SMS_CODE, "验证码错误");
		}
		return verified(account, f.get("phone"));
	}

	private boolean codeMatches(String to, Map<String, String> f) {
		String code = smsCodes.get(to);
		return code != null && code.equals(f.get("smscode"));
	}

	/** Answers a new verification token for a checked code. */
	private Answer verified(Account account, String phone) {
		Verified verified = new Verified();
		verified.account = account;
		verified.phone = phone;
		String token = hex(16);
		verifyTokens.put(token, verified);
		return ok().put("token", token);
	}

	private Answer resetPwdByCode(Map<String, String> f) {
		if (value(f, "password").isEmpty()) {
			return fail(BAD_FIELD, "缺少密码");
		}
		Verified verified = verifyTokens.remove(value(f, "token"));
		if (verified == null) {
			return fail(BAD_VERIFY_TOKEN, "验证已失效");
		}
		verified.account.password = f.get("password");
		return ok();
	}

	private Answer resetPwdByOld(Map<String, String> f) {
		Account account = tokens.get(value(f, "token"));
		if (account == null) {
			return fail(BAD_TOKEN, "登录已失效");
		}
		if (!account.password.equals(value(f, "oldpwd"))) {
			return fail(WRONG_PASSWORD, "原密码错误");
		}
		if (value(f, "newpwd").isEmpty()) {
			return fail(BAD_FIELD, "缺少新密码");
		}
		account.password = f.get("newpwd");
		return ok();
	}

	/**
	 * With phone: binds it to the token's user after checking the code sent to it. Without: the
	 * guest of the verification token becomes the account uname with the verified phone.
	 */
	private Answer mobileBind(Map<String, String> f) {
		String phone = value(f, "phone");
		if (phone.isEmpty()) {
			Verified verified = verifyTokens.get(value(f, "vtoken"));
			if (verified == null || verified.phone.isEmpty()) {
				return fail(BAD_VERIFY_TOKEN, "验证已失效");
			}
			Answer renamed = rename(verified.account, value(f, "uname"), value(f, "password"), verified.phone);
			if (renamed.errno == OK) {
				verifyTokens.remove(f.get("vtoken"));
			}
			return renamed;
		}
		Account account = tokens.get(value(f, "token"));
		if (account == null) {
			return fail(BAD_TOKEN, "登录已失效");
		}
		if (!codeMatches(phone, f)) {
			return fail(WRONG_SMS_CODE, "验证码错误");
		}
		account.mobile = phone;
		return userData(account, value(f, "token"));
	}

	private Answer oauthToken(Map<String, String> f) {
		String param = value(f, "channelParam");
		if (param.isEmpty()) {
			return fail(BAD_FIELD, "缺少channelParam");
		}
		String id = Integer.toHexString((value(f, "channelId") + ":" + param).hashCode());
		return ok().put("oauthId", "c" + value(f, "channelId") + "_" + id).put("oauthName", "player_" + id);
	}

	private Answer friendInvite(Map<String, String> f) {
		Account account = tokens.get(value(f, "token"));
		if (account == null) {
			return fail(BAD_TOKEN, "登录已失效");
		}
		for (int i = 0; f.containsKey("invitedChannelUids[" + i + "]"); i++) {
			Map<String, Object> invite = new LinkedHashMap<String, Object>();
			invite.put("channelId", value(f, "channelId"));
			invite.put("uid", f.get("invitedChannelUids[" + i + "]"));
			invite.put("inviterUid", account.uid);
			account.invites.add(invite);
		}
		return ok();
	}

	private Answer getInviter(Map<String, String> f) {
		Account account = tokens.get(value(f, "token"));
		if (account == null) {
			return fail(BAD_TOKEN, "登录已失效");
		}
		return ok().put("inviteCode", account.uid).put("userInvites", new ArrayList<Object>(account.invites));
	}

	private Account newAccount(String uname, String password, boolean trial) {
		Account account = new Account();
		account.uid = String.valueOf(nextUid++);
		account.uname = uname;
		account.password = password;
		account.trial = trial;
		accounts.put(uname, account);
		return account;
	}

	private String newToken(Account account) {
		String token = hex(16);
		tokens.put(token, account);
		return token;
	}

	/** @return a token the account is logged in with, or "" */
	private String tokenOf(Account account) {
		for (Map.Entry<String, Account> entry : tokens.entrySet()) {
			if (entry.getValue() == account) {
				return entry.getKey();
			}
		}
		return "";
	}

	private static Answer userData(Account account, String token) {
		return ok().put("uid", account.uid)
				.put("uname", account.uname)
				.put("mobile", account.mobile)
				.put("token", token)
				.put("amount", String.valueOf(account.balance))
				.put("is_trial", account.trial ? 1 : 0);
	}

	private static Answer ok() {
		return new Answer(OK, "成功");
	}

	private static Answer fail(int errno, String errmsg) {
		return new Answer(errno, errmsg);
	}

	private static String value(Map<String, String> f, String key) {
		String value = f.get(key);
		return value == null ? "" : value;
	}

	/** @return a whole, non-negative amount of fen such as "600" or "600.0", or null */
	private static Long fen(String text) {
		if (text == null) {
			return null;
		}
		try {
			long fen = new BigDecimal(text.trim()).longValueExact();
			return fen < 0 ? null : fen;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private String digits(int count) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	private String hex(int bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes; i++) {
			sb.append(String.format("%02x", random.nextInt(256)));
		}
		return sb.toString();
	}

	private static String json(Answer answer) {
		Map<String, Object> root = new LinkedHashMap<String, Object>();
		root.put("errno", answer.errno);
		root.put("errmsg", answer.errmsg);
		root.put("data", answer.data);
		return json(root);
	}

	/** JSON text of a map, list, string, number or boolean. */
	private static String json(Object value) {
		StringBuilder sb = new StringBuilder();
		if (value instanceof Map) {
			sb.append('{');
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				if (sb.length() > 1) {
					sb.append(',');
				}
				sb.append(json(String.valueOf(entry.getKey()))).append(':').append(json(entry.getValue()));
			}
			sb.append('}');
		} else if (value instanceof List) {
			sb.append('[');
			for (Object item : (List<?>) value) {
				if (sb.length() > 1) {
					sb.append(',');
				}
				sb.append(json(item));
			}
			sb.append(']');
		} else if (value instanceof Number || value instanceof Boolean) {
			sb.append(value);
		} else if (value == null) {
			sb.append("null");
		} else {
			sb.append('"');
			for (char c : value.toString().toCharArray()) {
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
		return sb.toString();
	}
}
