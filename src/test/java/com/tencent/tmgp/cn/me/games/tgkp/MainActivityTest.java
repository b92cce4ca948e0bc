/*
 * Starts the game's MainActivity under Robolectric with a PlatformServer running and the SIM
 * marked ready, then calls the methods the game calls and checks what they leave behind. Effects
 * are read from Robolectric's captured logs by tag, from toasts, from started intents, from the
 * local database and from the server's recorded requests. setUp clears MEVar first because SDK
 * state is static and carries across tests; tearDown stops the data center's posting and then the
 * server.
 */
package com.tencent.tmgp.cn.me.games.tgkp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.qualemex.game.MEResourceUtil;
import com.qualemex.game.MEVar;
import com.qualemex.game.atme.MECore;
import com.qualemex.sdk.debug.MEDataCenter;
import com.qualemex.sdk.model.DCBean;
import com.qualemex.sdk.storage.MEDBDataCenter;
import com.qualemex.sdk.storage.MEDBHelper;
import com.qualemex.sdk.view.login.MEMainActivity;
import com.qualemex.standin.PlatformServer;
import com.qualemex.testing.Await;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * What the game calls on MainActivity, as Robolectric starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private PlatformServer server;
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private TelephonyManager telephony;

	@Before
	public void setUp() throws Exception {
		MEVar.clear();
		server = PlatformServer.start();
		// setup runs onCreate, so the SDK start-up that onCreateSetsUpTheSdk checks has already
		// happened here.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		// A ready SIM lets charge and getSim see a card; single tests change the operator or
		// remove the SIM.
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
	}

	@After
	public void tearDown() {
		MEDataCenter.getInstance().stopPost();
		server.stop();
	}

	/**
	 * Collects, in logged order, the messages under the Unity tag, which the tests treat as what
	 * reaches the game.
	 */
	private static List<String> unity() {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			messages.add(item.msg);
		}
		return messages;
	}

	private static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		// Answers "" when the tag has no entries, so equals and startsWith checks fail instead of
		// throwing.
		return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
	}

	private String toastAfter(Runnable call) {
		// The count taken before the call lets the wait notice a new toast even when its text
		// matches the previous one.
		int before = ShadowToast.shownToastCount();
		call.run();
		Await.until("a toast", () -> ShadowToast.shownToastCount() > before);
		return ShadowToast.getTextOfLatestToast();
	}

	private String chargeWithOperator(String operator) {
		shadowOf(telephony).setSimOperator(operator);
		// Every charge uses the same arguments; only the SIM operator set above differs.
		return toastAfter(() -> activity.charge("100", "YOUR_CMCC_PAYCODE", "lt", "dx", "111", 1, "desc"));
	}

	private static void setPaid(Class<?> billing, boolean paid) throws Exception {
		// sPaid is a private static field, so it is set by reflection with a null target.
		Field field = billing.getDeclaredField("sPaid");
		field.setAccessible(true);
		field.setBoolean(null, paid);
	}

	@Test
	public void onCreateSetsUpTheSdk() {
		assertTrue(MEVar.platformHasInit);
		assertTrue(MEVar.applicationInit);
		assertTrue(MEVar.onCreateCalled);
		assertEquals("tgkp", MEVar.productId);
		assertTrue(MEVar.enableDebug);
		assertEquals("init", ShadowLog.getLogsForTag("JPush").get(0).msg);
		assertEquals("init", ShadowLog.getLogsForTag("Umeng").get(0).msg);
		// Billing reports its start-up later, so this waits for the log line that carries
		// Purchase.INIT_OK.
		Await.until("China Mobile billing init", () -> lastLog("IAPListener").equals("Init finish, status code = " + Purchase.INIT_OK));
	}

	@Test
	public void loginOnTheSdkScreenReachesTheGame() {
		// Registration sets MEVar.meUser, whose id is the uid the game must receive in LoginFin.
		assertTrue(Await.result(null, d -> MECore.instance().regist("player01", "secret1", d)).isOK());
		String uid = MEVar.meUser.getId();
		// login returns its argument and records a start of MEMainActivity; that intent is used to
		// build the screen by hand, since Robolectric does not launch it.
		assertEquals(1, activity.login(1));
		MEMainActivity screen = Robolectric.buildActivity(MEMainActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		((EditText) view(screen, "me_account_login_name")).setText("player01");
		((EditText) view(screen, "me_account_login_pwd")).setText("wrong12");
		// A wrong password gives a toast and sends no LoginFin to the game.
		assertEquals("密码错误", toastAfter(() -> view(screen, "me_account_login_btn").performClick()));
		assertFalse(unity().contains("UI Root.LoginFin(" + uid + ")"));

		((EditText) view(screen, "me_account_login_pwd")).setText("secret1");
		view(screen, "me_account_login_btn").performClick();
		Await.until("LoginFin", () -> unity().contains("UI Root.LoginFin(" + uid + ")"));
		// After the login the user's open id equals the uid that LoginFin carried.
		assertEquals(uid, MEVar.meUser.getOpenId());
	}

	private static View view(MEMainActivity screen, String id) {
		return screen.findViewById(MEResourceUtil.getId(screen, id));
	}

	@Test
	public void fastLoginEnterGameAndLogout() {
		// fastlogin returns its argument and sends LoginFin with the device id, which is non-empty
		// and the same on both reads.
		assertEquals(3, activity.fastlogin(3));
		String deviceId = activity.getDeviceId_2();
		assertFalse(deviceId.isEmpty());
		assertEquals(deviceId, activity.getDeviceId_2());
		assertTrue(unity().contains("UI Root.LoginFin(" + deviceId + ")"));

		activity.enterGame("u9");
		Await.until("server init", () -> MEVar.serverHasInit);
		// enterGame sends the server init with serverId "s1", and the user's open id becomes the
		// passed "u9".
		assertEquals("s1", server.lastRequest("init_server").get("serverId"));
		assertEquals("u9", MEVar.meUser.getOpenId());

		// Logout shows a toast and turns the auto-login preference off.
		assertEquals("退出登录", toastAfter(() -> activity.logout()));
		assertFalse(activity.getSharedPreferences("is_auto_login", 0).getBoolean("is_auto_login", true));
	}

	@Test
	public void chargeGoesToTheCarrierOfTheSim() {
		// Each operator code leads to a different failure text; the 46001 case names China
		// Unicom's billing, and an absent SIM has its own text.
		assertEquals("充值失败:" + Purchase.getReason(Purchase.BILLING_UNAVAILABLE), chargeWithOperator("46000"));
		assertEquals("充值失败:China Unicom billing is not available on this device", chargeWithOperator("46001"));
		assertEquals("充值失败:error(code:-991018)", chargeWithOperator("46003"));
		assertEquals("充值失败:未知的手机SIM卡类型", chargeWithOperator("31026"));
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals("充值失败:没有检测到手机SIM卡", chargeWithOperator("46000"));
		// None of these failed charges sends anything to the game.
		assertTrue(unity().isEmpty());
	}

	@Test
	public void paidChargeReachesTheGameUnlessInAirplaneMode() throws Exception {
		// A forced paid flag makes the charge succeed; finally resets it so other tests see it
		// unpaid.
		setPaid(Purchase.class, true);
		try {
			assertEquals("充值成功", chargeWithOperator("46000"));
			// The pay callback carries the paycode and the "111" argument, joined by |.
			assertEquals("GameManager.PayCallBack(YOUR_CMCC_PAYCODE|111)", unity().get(unity().size() - 1));
			assertEquals("pay money=100.0 item=YOUR_CMCC_PAYCODE number=1 price=100.0 source=2", lastLog("Umeng"));

			// In airplane mode the charge still shows success, but no new message reaches the
			// game.
			Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
			int messages = unity().size();
			assertEquals("充值成功", chargeWithOperator("46000"));
			assertEquals(messages, unity().size());
		} finally {
			setPaid(Purchase.class, false);
		}
	}

	@Test
	public void shareGoesToMomentsOrWeibo() throws Exception {
		// An empty file is enough for the share to succeed; a path that does not exist makes it
		// fail.
		File image = new File(activity.getCacheDir(), "share.png");
		assertTrue(image.createNewFile());
		assertEquals("分享成功", toastAfter(() -> activity.shareSns("hello", 1, image.getPath())));
		assertTrue(lastLog("ShareSDK").startsWith("WechatMoments shared"));
		assertEquals("分享成功", toastAfter(() -> activity.shareSns("hello", 2, image.getPath())));
		assertTrue(lastLog("ShareSDK").startsWith("SinaWeibo shared"));
		assertEquals("分享失败", toastAfter(() -> activity.shareSns("hello", 1, image.getPath() + ".missing")));
	}

	@Test
	public void deviceStateAsTheGameReadsIt() {
		// Airplane mode reads 0 off and 1 on, the SIM reads 1 ready and 0 absent, and the network
		// reads 2 for wifi, 1 for mobile and 0 for none.
		assertEquals(0, activity.getAirplaneMode());
		Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
		assertEquals(1, activity.getAirplaneMode());

		assertEquals(1, activity.getSim());
		shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals(0, activity.getSim());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(2, activity.getNetState());
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, activity.getNetState());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(0, activity.getNetState());
	}

	@Test
	public void eventsExitMessagesAndToasts() {
		activity.onEvent("open_shop");
		assertEquals("event open_shop", lastLog("Umeng"));
		activity.cancelExit();
		activity.sureExit();
		List<String> messages = unity();
		assertEquals("OutGameManager.cancelExit()", messages.get(messages.size() - 2));
		assertEquals("OutGameManager.sureExit()", messages.get(messages.size() - 1));
		assertEquals("hi", toastAfter(() -> activity.showToast("hi")));
	}

	@Test
	public void pauseAndResumeReachAnalyticsPushAndDataCenter() {
		MEDataCenter.getInstance().stopPost();
		controller.pause();
		assertEquals("onPause", lastLog("Umeng"));
		assertEquals("onPause", lastLog("JPush"));
		// queryRecent with 1 gives the newest data-center row, which pause and resume each write
		// with their function name.
		DCBean[] rows = MEDBDataCenter.queryRecent(new MEDBHelper(activity), 1);
		assertTrue(rows[0].getInfo().startsWith("func=onPause&"));

		controller.resume();
		assertEquals("onResume", lastLog("Umeng"));
		assertEquals("onResume", lastLog("JPush"));
		rows = MEDBDataCenter.queryRecent(new MEDBHelper(activity), 1);
		assertTrue(rows[0].getInfo().startsWith("func=onResume&"));
		assertTrue(MEVar.onResumeCalled);
	}

	@Test
	public void buttonsDoWhatTheySay() {
		// A plain View with a button's id is enough, since click is checked against the view's id.
		View button = new View(activity);
		button.setId(R.id.btn_init_server);
		activity.click(button);
		// The init button's effect is seen as the server recording an init_server request.
		Await.until("server init", () -> server.lastRequest("init_server") != null);

		button.setId(R.id.btn_share);
		assertEquals("分享失败", toastAfter(() -> activity.click(button)));

		// The operator is set, but the charge is not forced paid, so the fixed pay button ends in
		// a failure toast.
		shadowOf(telephony).setSimOperator("46000");
		button.setId(R.id.btn_pay_fixed);
		assertTrue(toastAfter(() -> activity.click(button)).startsWith("充值失败:"));

		button.setId(R.id.btn_login);
		activity.click(button);
		// The login button starts MEMainActivity.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MEMainActivity.class.getName(), started.getComponent().getClassName());
	}
}
