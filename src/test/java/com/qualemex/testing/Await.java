package com.qualemex.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.qualemex.game.MEResult;
import com.qualemex.game.atme.MEDelegate;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Platform answers arrive on request threads and post to the main looper: runs the main looper
 * until the condition holds.
 */
public class Await {

	public static void until(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Makes a platform call and waits for its result; the bundle the call answered with is put into
	 * extras when it is not null.
	 */
	public static MEResult result(Bundle extras, Consumer<MEDelegate.CommonResult> call) {
		final AtomicReference<MEResult> answer = new AtomicReference<MEResult>();
		call.accept(new MEDelegate.CommonResult() {
			@Override
			public void onComplete(MEResult result, Bundle bundle) {
				if (extras != null) {
					extras.putAll(bundle);
				}
				answer.set(result);
			}
		});
		until("a platform answer", () -> answer.get() != null);
		return answer.get();
	}
}
