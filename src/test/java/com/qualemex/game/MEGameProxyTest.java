/*
 * Robolectric tests of the SDK calls a game makes through the MEGameProxy singleton, against a
 * local PlatformServer. Each test clears MEVar, starts a new server, builds the game's
 * MainActivity and clears the proxy's uid, because the proxy and MEVar live for the whole process.
 * The helpers give a test an initialized platform, a pay result, or a registered user who has
 * entered server s1. The tests check what each call leaves in MEVar, in the server's last request,
 * in toasts, in started intents and in log tags.
 */
package com.qualemex.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.qualemex.game.atme.MEChannel;
import com.qualemex.game.atme.MECore;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.game.atme.MEPushChannel;
import com.qualemex.sdk.debug.MEDataCenter;
import com.qualemex.sdk.net.MEDataJson;
import com.qualemex.sdk.storage.MEDBHelper;
import com.qualemex.sdk.storage.MEDBManagerAccount;
import com.qualemex.sdk.view.login.MEMainActivity;
import com.qualemex.standin.PlatformServer;
import com.qualemex.testing.Await;
import com.tencent.tmgp.cn.me.games.tgkp.MainActivity;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The SDK calls a game makes, through MEGameProxy as MainActivity's initWithConfig joins it.
 */
@RunWith(RobolectricTestRunner.class)
public class MEGameProxyTest {
	private PlatformServer server;
	private MainActivity activity;
	private MEGameProxy proxy;

	@Before
	public void setUp() throws Exception {
		MEVar.clear();
		server = PlatformServer.start();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The same proxy instance serves every test, so state such as the uid is reset by hand
		// below.
		proxy = MEGameProxy.instance();
		proxy.setUid("");
	}

	@After
	public void tearDown() {
		MEDataCenter.getInstance().stopPost();
		server.stop();
	}

	private MEGameConfig config(MEChannel channel, String location) {
		MEGameConfig config = new MEGameConfig();
		config.setChannel(channel);
		config.setPush(MEPushChannel.JPUSH);
		config.setLocation(location);
		config.setProductId("tgkp");
		return config;
	}

	/**
	 * Returns the result the init delegate got. The result is read right after initWithConfig
	 * without waiting, so this gives null unless the delegate was called before the call returned.
	 */
	private MEResult initWith(MEChannel channel, String location) {
		final AtomicReference<MEResult> result = new AtomicReference<MEResult>();
		proxy.initWithConfig(activity, config(channel, location), new MEDelegate.CommonResult() {
			@Override
			public void onComplete(MEResult ret, Bundle bundle) {
				result.set(ret);
			}
		});
		return result.get();
	}

	/**
	 * Pays with a fixed or an unfixed amount for one "gem_1", then waits until the callback has
	 * given a result.
	 */
	private MEResult pay(boolean fixed, int amount) {
		final AtomicReference<MEResult> result = new AtomicReference<MEResult>();
		MEPayCallBack callBack = new MEPayCallBack() {
			@Override
			public void onPay(MEResult ret) {
				result.set(ret);
			}
		};
		if (fixed) {
			proxy.payFixed(activity, "gem", "gem_1", amount, 1, "ext", callBack);
		} else {
			proxy.payUnFixed(activity, "gem", "gem_1", amount, 1, "ext", callBack);
		}
		Await.until("the pay result", () -> result.get() != null);
		return result.get();
	}

	/**
	 * Registers a new user, which also logs them in. It then gives the proxy that user's id and
	 * enters server s1, which pay and the user center need.
	 */
	private void registerAndEnter(final String name) {
		assertTrue(Await.result(null, d -> MECore.instance().regist(name, "secret1", d)).isOK());
		proxy.setUid(MEVar.meUser.getId());
		assertTrue(Await.result(null, d -> proxy.initServer(activity, "s1", d)).isOK());
	}

	@Test
	public void initResultReachesTheDelegate() {
		MEResult ok = initWith(MEChannel.ATME, "cn");
		assertTrue(ok.isOK());
		assertTrue(MEVar.platformHasInit);

		// A location the SDK does not know makes the second init fail. platformHasInit then goes
		// back to false, even though the first init set it.
		MEResult unknownLocation = initWith(MEChannel.ATME, "mars");
		assertEquals(MEConst.CODE_SDK_NOT_INIT, unknownLocation.getCode());
		assertFalse(MEVar.platformHasInit);
	}

	@Test
	public void payNeedsUidAndServer() {
		// With the empty uid from setUp, both kinds of pay are refused with the same code.
		assertEquals(-991018, pay(true, 600).getCode());
		assertEquals(-991018, pay(false, 600).getCode());

		proxy.setUid("u1");
		// A uid without a server is refused too, and the refusal comes before any order request
		// reaches the server.
		MEVar.serverId = "";
		assertEquals(-991018, pay(true, 600).getCode());
		assertNull(server.lastRequest("get_order"));
	}

	@Test
	public void payTakesThePlatformBalance() {
		registerAndEnter("payer01");
		Bundle order = new Bundle();
		// Recharges 600 through an order and its submit, so the user has a platform balance to pay
		// from.
		assertTrue(Await.result(order, d -> MECore.instance().getOrder(MEVar.meUser.getId(), MEChannel.ATME, "", "coins",
				600, "", MEVar.signKey, d)).isOK());
		assertTrue(Await.result(null, d -> MECore.instance().rechargeSubmit(MEChannel.ATME.getCodeAsString(),
				order.getString("orderId"), new Bundle(), d)).isOK());

		assertTrue(pay(true, 200).isOK());
		// The amount may be sent as a float, so ".0" is removed: 200.0 becomes "200". The balance
		// is then 600 − 200 = 400.
		assertEquals("200", server.lastRequest("get_order").get("amount").replace(".0", ""));
		assertEquals(400f, MEVar.meUser.getBlance(), 0f);

		// 500 is more than the 400 left, so the pay is refused with PT_LESS_AMOUNT. The last order
		// request carried amount 0, and the balance stays 400.
		MEResult shortBalance = pay(false, 500);
		assertEquals(MEConst.PT_LESS_AMOUNT, shortBalance.getCode());
		assertEquals("0", server.lastRequest("get_order").get("amount").replace(".0", ""));
		assertEquals(400f, MEVar.meUser.getBlance(), 0f);
	}

	@Test
	public void userCenterOpensForAValidUserOnly() {
		// With no login, the user center only shows the "not logged in" toast and starts no
		// activity.
		proxy.userCenter(activity);
		assertEquals(activity.getString(MEResourceUtil.getString(activity, "me_login_unlogin_tip")),
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		// an answer with a uid but neither name nor token
		MEVar.meUser.update(new MEDataJson().init("{\"errno\":1000,\"data\":{\"uid\":\"7\"}}"));
		proxy.userCenter(activity);
		assertNull(shadowOf(activity).getNextStartedActivity());

		registerAndEnter("center01");
		assertTrue(proxy.userCenter(activity));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MEMainActivity.class.getName(), started.getComponent().getClassName());
		// The user center is MEMainActivity opened with the is_go_to_user_center extra set to
		// true.
		assertTrue(started.getBooleanExtra("is_go_to_user_center", false));
	}

	@Test
	public void exitLetsTheGameShowItsOwnPage() {
		final boolean[] heard = { false };
		proxy.exit(activity, new MEExitCallback() {
			@Override
			public void onNoChannelExiter() {
				heard[0] = true;
			}
		});
		Await.until("the exit callback", () -> heard[0]);
	}

	@Test
	public void roleDataIsKept() {
		HashMap<String, String> role = new HashMap<String, String>();
		role.put("roleId", "r7");
		role.put("roleName", "hero");
		role.put("roleLevel", "12");
		proxy.submitExtendData(activity, role);
		assertEquals("12", MEVar.meUser.getRoleGameLevel());
		assertEquals("hero", MEVar.meUser.getRoleGameName());
		// The proxy keeps the caller's map itself, so later changes the game makes to that map are
		// seen through getRoleMap.
		assertSame(role, proxy.getRoleMap());

		proxy.setUserRoleLevel("13");
		assertEquals("13", MEVar.meUser.getRoleGameLevel());

		// logout clears the role level back to "".
		proxy.logout(activity, null);
		assertEquals("", MEVar.meUser.getRoleGameLevel());
	}

	@Test
	public void loginStringDescribesChannelProductAndDevice() throws Exception {
		initWith(MEChannel.ATME, "cn");
		Bundle channel = new Bundle();
		channel.putString("a", "1");
		JSONObject json = new JSONObject(proxy.getLoginSuccString(channel));
		assertEquals("atme", json.getString("platform"));
		assertEquals("tgkp", json.getString("game"));
		// channelParam is the channel bundle written as a JSON string: {"a":"1"} for the one key
		// "a".
		assertEquals("{\"a\":\"1\"}", json.getString("channelParam"));
		assertFalse(json.getString("deviceId").isEmpty());
		assertEquals("0", json.getString("is_debug"));
	}

	@Test
	public void lastLoginUserNameIsTheNewestStoredAccount() {
		// With no stored account, the name is "".
		assertEquals("", proxy.getLasLogintUserName(activity));
		MEDBHelper helper = new MEDBHelper(activity);
		MEUser user = new MEUser();
		user.setName("stored01");
		user.setPass("hash");
		// The row is stored under the current MEVar.productId.
		new MEDBManagerAccount(helper).add(helper, MEVar.productId, user);
		helper.close();
		assertEquals("stored01", proxy.getLasLogintUserName(activity));
	}

	@Test
	public void pushAndAnalyticsReachTheirSdks() {
		proxy.getPushProxy().stopPush(activity);
		assertTrue(proxy.getPushProxy().isPushStopped(activity));
		proxy.getPushProxy().resumePush(activity);
		assertFalse(proxy.getPushProxy().isPushStopped(activity));

		HashMap<String, Object> content = new HashMap<String, Object>();
		content.put("title", "t");
		content.put("content", "c");
		content.put("id", "5");
		content.put("time", String.valueOf(System.currentTimeMillis() + 60000));
		// id 5 is due a minute ahead. The same map is then changed to id 6, due a minute back.
		proxy.getPushProxy().addLocalNotification(activity, content, new HashMap<String, Object>());
		content.put("id", "6");
		content.put("time", String.valueOf(System.currentTimeMillis() - 60000));
		proxy.getPushProxy().addLocalNotification(activity, content, new HashMap<String, Object>());
		// The newest entry under the push log tag still starts with id 5, so the past-due id 6
		// left no later entry there.
		assertTrue(lastLog("JPush").startsWith("scheduled id=5"));
		proxy.getPushProxy().clearLocalNotifications(activity);
		assertEquals("cleared; 0 scheduled", lastLog("JPush"));

		proxy.getAnalyticsProxy().logEvent(activity, "level_up", "5");
		assertEquals("event level_up label=5", lastLog("Umeng"));
	}

	@Test
	public void lifecycleAndAbsentChannelKeepTheBuiltInParts() {
		// Init with a channel other than ATME still succeeds, and the lifecycle calls below run
		// without an exception.
		MEResult result = initWith(MEChannel.OPPO, "cn");
		assertTrue(result.isOK());
		proxy.applicationInit(activity);
		assertTrue(MEVar.applicationInit);
		proxy.onStart(activity);
		proxy.onRestart(activity);
		proxy.onStop(activity);
		proxy.onNewIntent(new Intent());
		proxy.onActivityResult(activity, 1, 0, null);
		proxy.onDestroy(activity);
		proxy.applicationDestroy(activity);
		assertFalse(MEVar.applicationInit);

		assertTrue(proxy.isHasUserCenter());
		// With this channel there is a user center, but no account change is offered.
		assertFalse(proxy.isSupportChangeAccount(activity, null));
		proxy.changeAccount(activity, null);
		proxy.login(activity, null);
		// The first activity started after changeAccount and login is the SDK's own login
		// activity, MEMainActivity.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MEMainActivity.class.getName(), started.getComponent().getClassName());
	}

	/**
	 * Gives the newest log message under the tag, or "" when the tag has none.
	 */
	private static String lastLog(String tag) {
		java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
	}
}
