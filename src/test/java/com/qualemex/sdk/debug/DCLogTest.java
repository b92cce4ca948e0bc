/*
 * Robolectric tests of DCLog's operation trail and send queue and of its new-role log, against a
 * local PlatformServer. setUp empties the singleton's session map, operation stack, prefix list
 * and sending flag directly. The tests push operations, close the account page, and then read the
 * operations and opId the server got. They also check that a trail the server refused stays queued
 * until a later send.
 */
package com.qualemex.sdk.debug;

import static org.junit.Assert.*;

import com.qualemex.game.MEVar;
import com.qualemex.standin.PlatformServer;
import com.qualemex.testing.Await;

import java.io.IOException;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * DCLog's trail, its send queue and the new-role log, against the stand-in platform server.
 */
@RunWith(RobolectricTestRunner.class)
public class DCLogTest {

	private PlatformServer server;

	@Before
	public void setUp() throws IOException {
		MEVar.clear();
		MEVar.productId = "tgkp";
		server = PlatformServer.start();
		// the trail and the queue live as long as the process: start from empty ones
		DCLog log = DCLog.instance();
		log.sessionMap.clear();
		log.opStack.clear();
		log.nowPrefixOp.clear();
		// Clearing sending lets the first log of a test start a send right away.
		log.sending = false;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void accountPageTrailReachesTheServer() {
		DCLog log = DCLog.instance();
		log.logOpenSDKAccount();
		// The open trail has been sent once the server has it and the session map is empty again.
		Await.until("the open log", () -> server.lastRequest("dc_log") != null && log.sessionMap.isEmpty());
		Map<String, String> open = server.lastRequest("dc_log");
		assertEquals(DCLog.OP.openSDKAccount, open.get("operations"));

		log.logOpThenPush(DCLog.OP.Login);
		log.logFail(100201, "");
		log.logCloseSDKAccount("ok", "login");
		// Waits until the server's last dc_log differs from the open one, which is when the close
		// trail has arrived.
		Await.until("the close log", () -> !open.get("operations").equals(server.lastRequest("dc_log").get("operations")));
		Map<String, String> close = server.lastRequest("dc_log");
		// The pushed operation, its failure code and the close are joined with "|" in the order
		// they were logged. They keep the same opId as the open trail.
		assertEquals("login|login.fail[#]100201|closeAccount.login.ok", close.get("operations"));
		assertEquals(open.get("opId"), close.get("opId"));
	}

	@Test
	public void aRefusedTrailGoesOutWithTheNextOne() throws IOException {
		DCLog log = DCLog.instance();
		server.stop();
		log.logOpenSDKAccount();
		// The send to the stopped server fails, and its trail stays in the session map.
		Await.until("the refused send", () -> !log.sending);
		assertEquals(1, log.sessionMap.size());

		server = PlatformServer.start();
		log.logOpenSDKStore();
		// The next trail's send also carries the one refused before, so the map ends empty.
		Await.until("both trails", () -> log.sessionMap.isEmpty() && !log.sending);
		assertNotNull(server.lastRequest("dc_log"));
	}

	@Test
	public void newRoleIsLogged() {
		assertTrue(Await.result(null, d -> DCLog.instance().createGameRoleLog("r42", "Hero", d)).isOK());
		assertEquals("r42", server.lastRequest("dc_log_new_role").get("gameUid"));
		assertEquals("Hero", server.lastRequest("dc_log_new_role").get("gameRoleName"));
	}
}
