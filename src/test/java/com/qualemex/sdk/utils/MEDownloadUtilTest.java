/*
 * Drives MEDownloadUtil.download against an HttpServer on a free loopback port that serves 20000
 * bytes at /app.apk, with a Robolectric Activity as the host. Each test passes a callback that
 * records progress values and outcome words into synchronized lists, because the download reports
 * from its own thread. Await.until, which runs the main looper, or uncaughtIn, which joins the new
 * threads, lets that work settle before the lists are checked. The cases cover a saved file with
 * an installer intent, a refused connection, a cancel while the server holds the request, and a
 * target folder path that is already a file.
 */
package com.qualemex.sdk.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.qualemex.sdk.model.MEDownloadCallback;
import com.qualemex.testing.Await;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * MEDownloadUtil.download of a file a small local server serves.
 */
@RunWith(RobolectricTestRunner.class)
public class MEDownloadUtilTest {

	/**
	 * Every byte is set to 7 in setUp, so reading the saved file back compares its contents and
	 * not only its length.
	 */
	private final byte[] apk = new byte[20000];
	private HttpServer files;
	private Activity activity;
	/**
	 * Callbacks can add from the download thread while the test thread reads, hence the
	 * synchronized wrapper.
	 */
	private final List<Integer> progress = Collections.synchronizedList(new ArrayList<Integer>());
	private final List<String> outcome = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void setUp() throws Exception {
		Arrays.fill(apk, (byte) 7);
		// Port 0 lets the system pick a free port, which the tests read back through
		// getAddress().getPort().
		files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.createContext("/app.apk", exchange -> {
			// The full length is declared before the body is written, so the response has a known
			// size of 20000.
			exchange.sendResponseHeaders(200, apk.length);
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		files.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// A delay of 0 closes the server at once, without waiting for open exchanges.
		files.stop(0);
	}

	@Test
	public void downloadSavesTheFileAndOpensTheInstaller() throws Exception {
		// The folder "update" does not exist yet, so download has to create it before it can write
		// the file.
		String dir = new File(activity.getFilesDir(), "update").getPath();
		MEDownloadUtil.download(activity, false, "v2", "http://127.0.0.1:" + files.getAddress().getPort() + "/app.apk", dir, callback());
		// peekNextStartedActivity leaves the recorded intent in place, so getNextStartedActivity
		// can still take it below.
		Await.until("the installer", () -> shadowOf(activity).peekNextStartedActivity() != null);

		assertEquals(Arrays.asList("finished"), outcome);
		// The first report is 0 and the last is 100; the values in between are not checked.
		assertEquals(0, (int) progress.get(0));
		assertEquals(100, (int) progress.get(progress.size() - 1));
		// The saved name new_version.apk is chosen by download, not taken from the URL's app.apk.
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
		// The URL is built before stopping, so the port is read while the server still runs; after
		// the stop the connection is refused.
		files.stop(0);
		MEDownloadUtil.download(activity, false, "v2", url, activity.getFilesDir().getPath(), callback());
		// The callback and the toast can arrive at different moments, so the wait needs both.
		Await.until("the error", () -> !outcome.isEmpty() && ShadowToast.getLatestToast() != null);

		assertEquals(Arrays.asList("error"), outcome);
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		// No installer is started when the download fails.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void cancelBeforeTheFileAnswersCrashesNothing() throws Exception {
		// asked tells the test the request reached the server; answer holds the reply back so the
		// download stays stuck mid-request while cancel runs.
		final CountDownLatch asked = new CountDownLatch(1);
		final CountDownLatch answer = new CountDownLatch(1);
		files.createContext("/slow.apk", exchange -> {
			asked.countDown();
			try {
				// The wait gives up after 10 seconds, so the server thread is not held forever if
				// the test never counts down.
				answer.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			exchange.close();
		});
		// These static streams can still be set from an earlier test in the same JVM; setting them
		// to null gives the state of a fresh process, which a cancel before any data arrives has
		// to handle.
		MEDownloadUtil.inputStream = null; // no download has run in this process yet
		MEDownloadUtil.outputStream = null;
		MEDownloadUtil.download(activity, false, "v2", "http://127.0.0.1:" + files.getAddress().getPort() + "/slow.apk",
				activity.getFilesDir().getPath(), callback());
		// Cancel is clicked only after the server has the request, so it hits a download that is
		// in flight.
		assertTrue(asked.await(10, TimeUnit.SECONDS));

		// Clicks the negative button of the newest ProgressDialog and then runs the posted
		// main-looper work, while collecting what any new thread throws.
		List<Throwable> thrown = uncaughtIn(() -> {
			((ProgressDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		});
		// Lets the held server handler close the exchange after the cancel has run.
		answer.countDown();
		assertEquals(Collections.emptyList(), thrown);
		// Only the first outcome is checked to be "canceled".
		assertEquals("canceled", outcome.get(0));
	}

	@Test
	public void aFolderThatCannotBeMadeEndsInAnErrorOnly() throws Exception {
		// A regular file now sits where the download folder would go, so the folder cannot be
		// created.
		final File taken = new File(activity.getFilesDir(), "taken");
		Files.write(taken.toPath(), new byte[1]);
		MEDownloadUtil.outputStream = null; // no download has run in this process yet

		List<Throwable> thrown = uncaughtIn(() -> MEDownloadUtil.download(activity, false, "v2",
				"http://127.0.0.1:" + files.getAddress().getPort() + "/app.apk", taken.getPath(), callback()));
		// The failure has to reach the callback as exactly one "error", with no exception escaping
		// on a thread.
		assertEquals(Collections.emptyList(), thrown);
		assertEquals(Arrays.asList("error"), outcome);
	}

	/** Runs the step, waits for the threads it starts and answers what they threw. */
	private static List<Throwable> uncaughtIn(Runnable step) throws InterruptedException {
		final List<Throwable> thrown = Collections.synchronizedList(new ArrayList<Throwable>());
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Snapshot of the live threads, so that only threads started by step are waited for
		// afterwards.
		Set<Thread> running = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		// The default handler catches exceptions thrown on any thread that has no handler of its
		// own.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
		try {
			step.run();
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				// Only new threads with the default "Thread-" name prefix are joined, each for up
				// to 10 seconds.
				if (!running.contains(thread) && thread.getName().startsWith("Thread-")) {
					thread.join(10000);
				}
			}
		} finally {
			// The previous handler comes back even when step throws.
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		return thrown;
	}

	/**
	 * Each call makes a fresh callback, but all of them write into the lists of this test
	 * instance.
	 */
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
