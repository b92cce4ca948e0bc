package com.tencent.tmgp.cn.me.games.tgkp;

import static org.junit.Assert.*;

import com.qualemex.game.MEApplication;
import com.qualemex.game.MEVar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void starts() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof MEApplication);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(MEVar.onCreateCalled);
		assertTrue(MEVar.platformHasInit);
	}
}
