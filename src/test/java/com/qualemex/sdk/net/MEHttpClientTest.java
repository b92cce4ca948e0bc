/*
 * Robolectric tests of MEHttpClient's requests against a local PlatformServer. They cover the sign
 * on a POST, how nested bundles are sent, GET query fields, and the error given when an answer is
 * not JSON. postAsync waits for the delegate's body, and md5 builds the expected sign.
 */
package com.qualemex.sdk.net;

import static org.junit.Assert.*;

import android.os.Bundle;

import com.qualemex.game.MEVar;
import com.qualemex.game.atme.MEConfig;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.standin.PlatformServer;
import com.qualemex.testing.Await;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * MEHttpClient's signed POST and GET against the stand-in platform server.
 */
@RunWith(RobolectricTestRunner.class)
public class MEHttpClientTest {

	private PlatformServer server;

	@Before
	public void setUp() throws IOException {
		MEVar.clear();
		MEVar.productId = "tgkp";
		server = PlatformServer.start();
	}

	@After
	public void tearDown() {
		// signKey is reset so the key set here does not sign requests in later tests.
		MEVar.signKey = "";
		server.stop();
	}

	@Test
	public void signedPostCarriesTheSignOfTheSortedFields() throws Exception {
		MEVar.signKey = "key9";
		Bundle fields = new Bundle();
		fields.putString("b", "2");
		fields.putString("A", "x y");
		fields.putString("c", "3");

		MEDataJson answer = new MEDataJson().init(postAsync(MEConfig.logActiveURL, fields));
		assertTrue(answer.isOK());
		Map<String, String> sent = server.lastRequest("log_active");
		assertEquals("x y", sent.get("A"));
		// Fields are sorted by key, and an upper-case "A" comes before "b". Values are
		// form-encoded, so "x y" becomes "x+y". The pairs are joined with "&" and the key is
		// appended, which gives "A=x+y&b=2&c=3key9". The server decodes "A" back to "x y".
		assertEquals(md5("A=x+y&b=2&c=3key9"), sent.get("sign"));
	}

	@Test
	public void aBundleFieldSendsItsOwnFields() {
		Bundle role = new Bundle();
		role.putString("level", "3");
		Bundle fields = new Bundle();
		fields.putBundle("role", role);

		assertTrue(new MEDataJson().init(postAsync(MEConfig.logActiveURL, fields)).isOK());
		Map<String, String> sent = server.lastRequest("log_active");
		// A nested bundle is sent as key[subkey] fields, and the bundle's own key is not sent.
		assertEquals("3", sent.get("role[level]"));
		assertFalse(sent.containsKey("role"));
	}

	@Test
	public void getSendsTheFieldsInTheQuery() {
		Bundle fields = new Bundle();
		fields.putString("serverId", "s 9");

		MEResponse response = new MEHttpClient().get(MEConfig.initServerURL, fields);
		assertEquals(200, response.status);
		// The server gets "s 9" back whole from the query and names the server "s 9服".
		assertEquals("s 9服", new MEDataJson().init(response.bodyString()).getString("serverName"));
	}

	@Test
	public void bodyThatIsNotJsonGivesDataNotJson() throws Exception {
		HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		page.createContext("/", exchange -> {
			byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		page.start();
		try {
			String url = "http://127.0.0.1:" + page.getAddress().getPort() + "/login";
			// An HTTP 200 answer whose body is HTML, not JSON, gives the code -990001.
			assertEquals(-990001, new MEDataJson().init(postAsync(url, new Bundle())).getCode());
		} finally {
			page.stop(0);
		}
	}

	/** Posts as the SDK does and waits for the answer's body. */
	private static String postAsync(String url, Bundle fields) {
		final AtomicReference<String> body = new AtomicReference<String>();
		new MEHttpClient().postAsync(url, fields, new MEDelegate.HttpRequestDelegate() {
			@Override
			public void onComplete(MEResponseJson response) {
				body.set(response.bodyString());
			}
		});
		Await.until("the answer", () -> body.get() != null);
		return body.get();
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		// %032x keeps leading zeros that BigInteger would drop, so the digest always has 32 hex
		// digits.
		return String.format("%032x", new BigInteger(1, digest));
	}
}
