package com.qualemex.sdk.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qualemex.sdk.model.MEDownloadCallback;
import com.qualemex.testing.Await;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * MEDownloadUtil.download of a file a small local server serves.
 */
@RunWith(RobolectricTestRunner.class)
public class MEDownloadUtilTest {

	private final byte[] apk = new byte[20000];
	private HttpServer files;
	private Activity activity;
	private final List<Integer> progress = Collections.synchronizedList(new ArrayList<Integer>());
	private final List<String> outcome = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void setUp() throws Exception {
		Arrays.fill(apk, (byte) 7);
		files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.createContext("/app.apk", exchange -> {
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		files.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		files.stop(0);
	}

	@Test
	public void downloadSavesTheFileAndOpensTheInstaller() throws Exception {
		String dir = new File(activity.getFilesDir(), "update").getPath();
		MEDownloadUtil.download(activity, false, "v2", "http://127.0.0.1:" + files.getAddress().getPort() + "/app.apk", dir, callback());
		Await.until("the installer", () -> shadowOf(activity).peekNextStartedActivity() != null);

		assertEquals(Arrays.asList("finished"), outcome);
		assertEquals(0, (int) progress.get(0));
		assertEquals(100, (int) progress.get(progress.size() - 1));
		File saved = new File(dir, "new_version.apk");
		assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
		Intent installer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(saved.getPath(), installer.getData().getPath());
	}

	@Test
	public void failedDownloadSaysSo() {
		String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/app.apk";
		files.stop(0);
		MEDownloadUtil.download(activity, false, "v2", url, activity.getFilesDir().getPath(), callback());
		Await.until("the error", () -> !outcome.isEmpty() && ShadowToast.getLatestToast() != null);

		assertEquals(Arrays.asList("error"), outcome);
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private MEDownloadCallback callback() {
		return new MEDownloadCallback() {
			public void OnProgress(int value) {
				progress.add(value);
			}

			public void OnFinished() {
				outcome.add("finished");
			}

			public void OnError() {
				outcome.add("error");
			}

			public void OnCanceled() {
				outcome.add("canceled");
			}
		};
	}
}
