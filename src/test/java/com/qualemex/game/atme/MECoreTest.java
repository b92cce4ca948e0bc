/*
 * Robolectric tests of MECore's platform calls against a local PlatformServer. setUp clears MEVar,
 * sets the product "tgkp" and the China location, starts the server and checks that core.init
 * succeeds. The tests register, log in, recharge, pay, reset passwords and bind phones through
 * Await, then check MEVar.meUser, the server's last requests and SMS codes, and the stored account
 * rows. A few helpers store rows directly in the account database and count inviters.
 */
package com.qualemex.game.atme;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;

import com.qualemex.game.MEConst;
import com.qualemex.game.MEUser;
import com.qualemex.game.MEVar;
import com.qualemex.sdk.debug.MEDataCenter;
import com.qualemex.sdk.model.DCBean;
import com.qualemex.sdk.storage.MEDBDataCenter;
import com.qualemex.sdk.storage.MEDBHelper;
import com.qualemex.sdk.storage.MEDBManagerAccount;
import com.qualemex.sdk.utils.MEDevice;
import com.qualemex.sdk.utils.MEJson;
import com.qualemex.standin.PlatformServer;
import com.qualemex.testing.Await;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MECore's platform calls against the stand-in platform server.
 */
@RunWith(RobolectricTestRunner.class)
public class MECoreTest {

	private PlatformServer server;
	private Context context;
	/**
	 * MECore is one instance per process, so each test starts from the MEVar reset in setUp.
	 */
	private final MECore core = MECore.instance();

	@Before
	public void setUp() throws IOException {
		MEVar.clear();
		MEVar.productId = "tgkp";
		MEVar.location = MEConst.STORE_CHANNEL_CN;
		server = PlatformServer.start();
		context = RuntimeEnvironment.getApplication();
		assertTrue(core.init(context, null));
	}

	@After
	public void tearDown() {
		MEDataCenter.getInstance().stopPost();
		// server is null after noServerGivesANetworkError has stopped it itself.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void loginWithRightAndWrongPassword() {
		assertTrue(Await.result(null, d -> core.regist("alice01", "secret1", d)).isOK());
		String uid = MEVar.meUser.getId();
		// After registering, the user is logged out so the logins below start from no token.
		MEVar.meUser.logout();

		assertEquals(100201, Await.result(null, d -> core.login("alice01", "secret2", d)).getCode());
		// A failed login leaves the token empty; it does not keep an older one.
		assertEquals("", MEVar.meUser.getToken());

		assertTrue(Await.result(null, d -> core.login("alice01", "secret1", d)).isOK());
		assertEquals(uid, MEVar.meUser.getId());
		assertEquals("alice01", MEVar.meUser.getName());
		assertFalse(MEVar.meUser.getToken().isEmpty());
	}

	@Test
	public void autoRegistLoginRegistersOnlyAnUnknownName() {
		assertTrue(Await.result(null, d -> core.autoRegistLogin("bob0001", "secret1", d)).isOK());
		// An unknown name goes to the regist request with that name as uname.
		assertEquals("bob0001", server.lastRequest("regist").get("uname"));
		assertEquals("bob0001", MEVar.meUser.getName());

		// a known name with a wrong password stays a login error
		assertEquals(100201, Await.result(null, d -> core.autoRegistLogin("bob0001", "other1", d)).getCode());
	}

	@Test
	public void trialAccountLogsInTheDevicesGuest() {
		assertTrue(Await.result(null, d -> core.trialAccount(context, d)).isOK());
		assertTrue(MEVar.meUser.getIsTrial());
		assertFalse(MEVar.meUser.getToken().isEmpty());
		// The guest is tied to the device: the try request carries the id that
		// MEDevice.getOpenUDID gives.
		assertEquals(MEDevice.getOpenUDID(null), server.lastRequest("try").get("deviceId"));
	}

	@Test
	public void fastSignThenLoginWithTheGivenName() {
		Bundle signed = new Bundle();
		assertTrue(Await.result(signed, d -> core.fastSign(context, "secret1", d)).isOK());
		// The server picks the name for a fast sign and sends it back in the bundle as uname.
		String name = signed.getString("uname");

		assertTrue(Await.result(null, d -> core.login(name, "secret1", d)).isOK());
		assertEquals(name, MEVar.meUser.getName());
		assertFalse(MEVar.meUser.getIsTrial());
	}

	@Test
	public void initServerSetsTheServerAndRecordsIt() {
		MEDataCenter.getInstance().stopPost(); // no upload while the records are read
		assertFalse(Await.result(null, d -> core.initServer(context, "", d)).isOK());
		assertFalse(MEVar.serverHasInit);

		assertTrue(Await.result(null, d -> core.initServer(context, "s1", d)).isOK());
		assertTrue(MEVar.serverHasInit);
		// The server names the server after its id plus "服", so "s1" becomes "s1服". The
		// money-to-coin ratio it sends is 10.
		assertEquals("s1服", MEVar.serverName);
		assertEquals(10.0, core.getMoneyToCoinRetio(), 0);
		boolean recorded = false;
		for (DCBean bean : MEDBDataCenter.queryRecent(new MEDBHelper(context), 50)) {
			// The initServer call is also kept as a data center record that holds its server id.
			recorded |= bean.getInfo().startsWith("func=initServer&") && bean.getInfo().contains("serverId=s1");
		}
		assertTrue(recorded);
	}

	@Test
	public void rechargedOrderIsPaidFromTheBalance() {
		Await.result(null, d -> core.regist("carol01", "secret1", d));
		MEVar.serverId = "s1";
		Bundle order = new Bundle();
		assertTrue(Await.result(order, d -> core.getOrder(MEVar.meUser.getId(), MEChannel.ATME, "", "gold", 600, "ext", MEVar.signKey, d)).isOK());
		Bundle receipt = new Bundle();
		assertTrue(Await.result(receipt, d -> core.rechargeSubmit(MEChannel.ATME.getCodeAsString(), order.getString("orderId"), new Bundle(), d)).isOK());
		// A submitted recharge marks its order to be deleted.
		assertTrue(receipt.getBoolean("deleteOrder"));

		Bundle paid = new Bundle();
		assertTrue(Await.result(paid, d -> core.pay(context, "500", "ext", d)).isOK());
		// amount is the balance left: 600 recharged − 500 paid = 100.
		assertEquals("100", paid.getString("amount"));

		// too little left: the error carries the balance
		Bundle refused = new Bundle();
		// Asking 500 against 100 is refused, and the refused answer still gives the balance of
		// 100.
		assertEquals(MEConst.PT_LESS_AMOUNT, Await.result(refused, d -> core.pay(context, "500", "ext", d)).getCode());
		assertEquals("100", refused.getString("amount"));
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() {
		Await.result(null, d -> core.regist("dave001", "secret1", d));
		MEVar.meUser.logout(); // the forgotten password is asked on the login screen
		assertTrue(Await.result(null, d -> core.sendAuthCode(context, "dave001", 2, d)).isOK());
		String code = server.lastSmsCode("dave001");

		// A wrong code, here the right code with a "0" added, is refused. The right one passes and
		// then lets the password be reset. The reset is called with an empty first argument.
		assertFalse(Await.result(null, d -> core.verVerCode(context, "dave001", code + "0", 2, d)).isOK());
		assertTrue(Await.result(null, d -> core.verVerCode(context, "dave001", code, 2, d)).isOK());
		assertTrue(Await.result(null, d -> core.forgetResetPwd(context, "", code, "secret2", d)).isOK());
		assertTrue(Await.result(null, d -> core.login("dave001", "secret2", d)).isOK());
	}

	@Test
	public void bindPhoneNeedsTheCodeSentToThePhone() {
		Await.result(null, d -> core.regist("erin001", "secret1", d));
		// Type 1 sends the code to a phone number, where type 2 above sent it for an account name.
		assertTrue(Await.result(null, d -> core.sendAuthCode(context, "13800000001", 1, d)).isOK());
		String code = server.lastSmsCode("13800000001");

		assertFalse(Await.result(null, d -> core.bindPhone(context, "13800000001", code + "0", d)).isOK());
		assertTrue(Await.result(null, d -> core.bindPhone(context, "13800000001", code, d)).isOK());
		// The bound number shows on the user only after the account info is fetched again.
		Await.result(null, d -> core.getAccountInfo(d));
		assertEquals("13800000001", MEVar.meUser.getMobile());
	}

	@Test
	public void invitedFriendsComeBackPerChannel() {
		Await.result(null, d -> core.regist("fred001", "secret1", d));
		assertTrue(Await.result(null, d -> core.inivteFriend("2", new ArrayList<String>(Arrays.asList("f1", "f2")), d)).isOK());

		Bundle inviters = new Bundle();
		Await.result(inviters, d -> core.getInviter(d));
		String all = inviters.getString("friend_inviters");
		assertEquals(2, MEJson.parseAsArray(all).length());
		assertTrue(all.contains("\"f2\""));
		// The two friends were invited under channel "2", so that channel lists 2 and channel "3"
		// lists none.
		assertEquals(2, inviterCount("2"));
		assertEquals(0, inviterCount("3"));
	}

	@Test
	public void storedAccountsKeepOwnAccountsApartFromOthers() {
		store("tgkp", user("gina001", "p1"));
		// The same name under the same product replaces its row, so the newest password is "p2".
		store("tgkp", user("gina001", "p2")); // replaces the first row
		store("tgkp", user("me123456", "")); // a guest
		MEUser thirdParty = user("c2_ab12@qq", "");
		thirdParty.setThirdPartyName("qq");
		store("tgkp", thirdParty);
		store("other", user("hank001", "p1"));

		// The newest own account is gina001, even though the guest and the third-party user were
		// stored after it. The newest user of any kind is the third-party user.
		assertEquals("gina001", core.getLastAccountUserEntity(context).getName());
		assertEquals("p2", core.getLastAccountUserEntity(context).getPass());
		assertEquals("c2_ab12@qq", core.getLastAnyUserEntity(context).getName());
		// Only rows of the current product "tgkp" count: gina001, the guest and the third-party
		// user, which makes 3. The "other" product's row is left out.
		assertEquals(3, core.getCachedUserEntityCount(context));
	}

	@Test
	public void noServerGivesANetworkError() {
		server.stop();
		server = null;
		int code = Await.result(null, d -> core.login("ivan001", "secret1", d)).getCode();
		// With no server listening, the login fails with one of two network codes; either is
		// accepted.
		assertTrue("code " + code, code == -990004 || code == -990003);
	}

	/**
	 * Counts the inviters the server gives for one channel, as the length of the friend_inviters
	 * JSON array.
	 */
	private int inviterCount(String channelId) {
		Bundle bundle = new Bundle();
		Await.result(bundle, d -> core.getInviterByChannelId(channelId, d));
		return MEJson.parseAsArray(bundle.getString("friend_inviters")).length();
	}

	private static MEUser user(String name, String pass) {
		MEUser user = new MEUser();
		user.setName(name);
		user.setPass(pass);
		return user;
	}

	/**
	 * Writes one account row directly through the database and closes the helper afterwards.
	 */
	private void store(String productId, MEUser user) {
		MEDBHelper helper = new MEDBHelper(context);
		new MEDBManagerAccount(helper).add(helper, productId, user);
		helper.close();
	}
}
