/*
 * Checks two MEUtils helpers under Robolectric: reading integer manifest meta-data as a string,
 * with an IllegalStateException that names an absent key, and building a javascript: URL whose
 * string arguments are escaped inside single quotes.
 */
package com.qualemex.sdk.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MEUtils' manifest values and JavaScript calls.
 */
@RunWith(RobolectricTestRunner.class)
public class MEUtilsTest {

	@Test
	public void manifestMetaIsReadOrReportedMissing() {
		Context context = RuntimeEnvironment.getApplication();
		Bundle meta = new Bundle();
		// The value is stored as an int, yet getProductCode is expected to answer the string
		// "1001".
		meta.putInt("ME_GAME_PRODUCT_CODE", 1001);
		// Writes the meta-data straight into the package info that the package manager hands out,
		// in place of manifest entries.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
				.applicationInfo.metaData = meta;

		assertEquals("1001", MEUtils.getProductCode(context));
		IllegalStateException missing = assertThrows(IllegalStateException.class, () -> MEUtils.getChannel(context));
		assertEquals("no meta ME_GAME_CHANNEL_CODE found", missing.getMessage());
	}

	@Test
	public void jsCallKeepsQuotesInsideItsStrings() {
		// Expected escaping: the quote becomes \' and the backslash becomes \\, the number 2 stays
		// unquoted, and the arguments are joined with a comma.
		assertEquals("javascript:say('it\\'s a \\\\ b',2)", MEUtils.jsFunc("say", Arrays.<Object>asList("it's a \\ b", 2)));
	}
}
