/*
 * Tests the crash handler that ExceptionHandler.register installs. Each test first puts in a
 * recording default handler that stands for the one installed before, and tearDown restores the
 * real one. An uncaught exception in a new thread must be printed by the sender once and passed on
 * to that handler once, even after two registrations. A registration with false must stop it from
 * being passed on.
 */
package com.qualemex.sdk.debug;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The crash handler: the sender prints the stack, then the handler installed before gets it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {

	private Thread.UncaughtExceptionHandler original;
	/**
	 * Synchronized because the handler adds to it from the crashing thread.
	 */
	private final List<Throwable> previousGot = Collections.synchronizedList(new ArrayList<Throwable>());

	@Before
	public void setUp() {
		original = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> previousGot.add(ex));
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(original);
	}

	@Test
	public void crashGoesToTheSenderThenToThePreviousHandler() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ExceptionHandler.register(context, new PrintStackInfoSender(), true);
		ExceptionHandler.register(context, new PrintStackInfoSender(), true); // as a second init does
		crash("boom");
		// After two registrations the earlier handler gets the crash only once and the stack is
		// printed only once, so the second registration does not wrap the first.
		assertEquals(1, previousGot.size());
		assertEquals("boom", previousGot.get(0).getMessage());
		int printed = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PrintStackInfoSender.TAG)) {
			printed += item.msg.contains("IllegalStateException: boom") ? 1 : 0;
		}
		assertEquals(1, printed);

		// Registered with false, the crash is no longer passed on, and the earlier handler's count
		// stays 1.
		ExceptionHandler.register(context, new PrintStackInfoSender(), false);
		crash("quiet");
		assertEquals(1, previousGot.size());
	}

	/** Lets an exception escape a new thread. */
	private static void crash(String message) throws InterruptedException {
		Thread thread = new Thread(() -> {
			throw new IllegalStateException(message);
		});
		thread.start();
		// join waits for the thread to end, and its handler runs before that, so the checks after
		// the call see what the handler did.
		thread.join();
	}
}
