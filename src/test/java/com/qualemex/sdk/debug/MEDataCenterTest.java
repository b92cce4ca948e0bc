/*
 * Robolectric tests of MEDataCenter's batch upload of stored records to the local PlatformServer,
 * and of the bundle a stored record gives. The data center is a singleton, so setUp stops its
 * posting, waits out any upload still running and sets its private fields through reflection. The
 * upload test fills the record table while the server is down, then checks that batches leave
 * newest first and that rows are deleted only after the server accepts them.
 */
package com.qualemex.sdk.debug;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;

import com.qualemex.game.MEVar;
import com.qualemex.sdk.storage.MEDBDataCenter;
import com.qualemex.sdk.storage.MEDBHelper;
import com.qualemex.standin.PlatformServer;
import com.qualemex.testing.Await;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The data center's batch upload to the stand-in collector.
 */
@RunWith(RobolectricTestRunner.class)
public class MEDataCenterTest {

	private PlatformServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		MEVar.clear();
		MEVar.productId = "tgkp";
		// The data center is one per process: let an upload of an earlier test end, and forget
		// the batch it may have left for a retry, as that test's database is gone.
		MEDataCenter.getInstance().stopPost();
		Await.until("an earlier upload", () -> !(Boolean) field("mIsUploading"));
		// Marks the last upload as a success, so no old batch is sent again.
		setField("mIsLastSuccess", true);
		server = PlatformServer.start();
		context = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		MEDataCenter.getInstance().stopPost();
		server.stop();
	}

	@Test
	public void batchesAreDeletedOnlyWhenTheCollectorAcceptsThem() throws Exception {
		MEDataCenter center = MEDataCenter.getInstance();
		center.init(context);
		center.logActive();
		center.onResume();
		center.onPause();

		server.stop();
		// A batch size of 2 and a period of an hour: the first upload runs at once and fails, and
		// the next does not come within the test.
		center.init(context, 2, 3600000); // uploads at once, then hourly
		Thread.sleep(500); // the refused upload
		// The three records of logActive, onResume and onPause are all still stored after the
		// refused upload.
		assertEquals(3, rows());

		server = PlatformServer.start();
		center.startPost();
		// One accepted batch of 2 leaves 3 − 2 = 1 row.
		Await.until("the first batch", () -> rows() == 1);
		List<String> batches = server.collectedBatches();
		assertEquals(1, batches.size());
		JSONArray first = new JSONArray(batches.get(0));
		assertEquals(2, first.length());
		// Batches take the newest records first, so onPause leads the first batch and logActive is
		// left for the second.
		assertTrue(first.getString(0).startsWith("func=onPause&"));

		center.startPost();
		Await.until("the second batch", () -> rows() == 0);
		assertTrue(server.collectedBatches().get(1).contains("func=logActive&"));
	}

	@Test
	public void aLoggedRecordGivesItsBundle() {
		MEDataCenter.getInstance().init(context);
		MEDataCenter.getInstance().log("enterGame");
		// queryRecent with 1 gives only the newest row, the enterGame record.
		Bundle record = MEDBDataCenter.queryRecent(new MEDBHelper(context), 1)[0].getBundle();
		assertEquals("tgkp", record.getString("productId"));
		assertEquals("enterGame", record.getString("operations"));
		assertEquals("Android", record.getString("sdkPlatform"));
	}

	/**
	 * Reads a private field of the singleton by reflection; a missing field fails the test.
	 */
	private static Object field(String name) {
		try {
			Field field = MEDataCenter.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(MEDataCenter.getInstance());
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void setField(String name, Object value) throws ReflectiveOperationException {
		Field field = MEDataCenter.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(MEDataCenter.getInstance(), value);
	}

	/**
	 * The number of stored records, counted up to 50.
	 */
	private int rows() {
		return MEDBDataCenter.queryRecent(new MEDBHelper(context), 50).length;
	}
}
