/*
 * Plays through the game's calls under Robolectric: it starts a PlatformServer, builds
 * MainActivity, drives the login screen, then calls enterGame, charge, shareSns and logout, and
 * stops the server in the finally block. After each call an Await.until condition is given for its
 * result (a user id with a new Unity log item, a server name, or a new toast), and step() then
 * prints what reached the game. unitySeen and toastsSeen are cursors shared by these conditions
 * and step(). Only step() moves them, so a step must follow each wait, or the next toast condition
 * would already hold.
 */
package com.tencent.tmgp.cn.me.games.tgkp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.qualemex.game.MEResourceUtil;
import com.qualemex.game.MEVar;
import com.qualemex.sdk.debug.MEDataCenter;
import com.qualemex.sdk.view.login.MEMainActivity;
import com.qualemex.standin.PlatformServer;
import com.qualemex.testing.Await;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays Unity's part. It runs MainActivity under Robolectric against the stand-in
 * platform server, makes the calls the game's scripts make and prints what reaches the game.
 * Run it with: mvn -B -ntp test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	private int unitySeen = 0;
	private int toastsSeen = 0;

	@Test
	public void run() throws Exception {
		PlatformServer server = PlatformServer.start();
		try {
			MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
			// the host's SIM: China Mobile
			shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
			step("MainActivity started");

			// Under Robolectric, login only records the intent of the activity it starts, so the
			// login screen is built here from getNextStartedActivity.
			game.login(1);
			MEMainActivity loginScreen = Robolectric.buildActivity(MEMainActivity.class,
					shadowOf(game).getNextStartedActivity()).setup().get();
			view(loginScreen, "me_account_login_phone_sign").performClick();
			// Runs the tasks the click posted to the main looper, so the phone form is in place
			// before its fields are looked up.
			shadowOf(loginScreen.getMainLooper()).idle();
			((EditText) view(loginScreen, "me_signin_phone")).setText("13800138000");
			((EditText) view(loginScreen, "me_signin_pwd")).setText("secret1");
			((CheckBox) view(loginScreen, "me_sign_agreement_check_box")).setChecked(true);
			view(loginScreen, "me_sign_sign").performClick();
			Await.until("LoginFin", () -> !MEVar.meUser.getId().isEmpty() && unity().size() > unitySeen);
			step("registered 13800138000 on the login screen");

			game.enterGame(MEVar.meUser.getId());
			Await.until("the server init", () -> !MEVar.serverName.isEmpty());
			step("enterGame: server s1 is " + MEVar.serverName);

			game.charge("100", "YOUR_CMCC_PAYCODE", "lt", "dx", "111", 1, "desc");
			Await.until("the charge result", () -> ShadowToast.shownToastCount() > toastsSeen);
			step("charge");

			File image = new File(game.getCacheDir(), "SRShareImage.png");
			image.createNewFile();
			game.shareSns("come and play", 1, image.getPath());
			Await.until("the share result", () -> ShadowToast.shownToastCount() > toastsSeen);
			step("shareSns");

			game.logout();
			Await.until("the logout", () -> ShadowToast.shownToastCount() > toastsSeen);
			step("logout");
		} finally {
			MEDataCenter.getInstance().stopPost();
			server.stop();
		}
	}

	private static View view(MEMainActivity activity, String id) {
		return activity.findViewById(MEResourceUtil.getId(activity, id));
	}

	private static List<ShadowLog.LogItem> unity() {
		return ShadowLog.getLogsForTag("Unity");
	}

	/** Prints the step, then each message to the game since the last step and the latest toast. */
	private void step(String what) {
		System.out.println("== " + what);
		List<ShadowLog.LogItem> messages = unity();
		for (; unitySeen < messages.size(); unitySeen++) {
			System.out.println("   UnitySendMessage " + messages.get(unitySeen).msg);
		}
		// Only the newest toast is printed; earlier toasts shown since the last step are skipped.
		if (toastsSeen < ShadowToast.shownToastCount()) {
			toastsSeen = ShadowToast.shownToastCount();
			System.out.println("   toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
	}
}
