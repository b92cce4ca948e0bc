/*
 * Drives the user center that open(true) shows, and the bind, guest bind, password and logout
 * screens it leads to, against the server ScreenTest starts. Accounts are registered, or made as
 * trial accounts through MECore, before the activity starts, so the screens open with a logged-in
 * MEVar.meUser. Each step types into views, clicks, and waits for the next toast or screen; SMS
 * codes are read back from the server with lastSmsCode.
 */
package com.qualemex.sdk.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.qualemex.game.MEGameProxy;
import com.qualemex.game.MEResult;
import com.qualemex.game.MEUserListener;
import com.qualemex.game.MEVar;
import com.qualemex.game.atme.MECore;
import com.qualemex.game.atme.MEUserManagerImpl;
import com.qualemex.sdk.utils.MEUtils;
import com.qualemex.testing.Await;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The user center and the screens it opens. */
public class UserCenterScreensTest extends ScreenTest {

    /**
     * register leaves the new account as the current user, so the user center is the screen right
     * after open, with no wait.
     */
    private void openUserCenterOf(String name, String pwd) {
        register(name, pwd);
        open(true);
        assertTrue(screen() instanceof MEUserCenterFragment);
    }

    @Test
    public void userCenterShowsTheUserAndCloses() {
        openUserCenterOf("player01", "secret1");
        assertEquals("player01", text("me_user_center_username"));
        // A new account's balance is shown as me_mi formatted with 0f.
        assertEquals(string("me_mi", 0f), text("me_user_center_blance"));
        // For a regular account the guest icon is invisible and the bind button is visible.
        assertEquals(View.INVISIBLE, view("me_user_center_guest_icon").getVisibility());
        assertEquals(View.VISIBLE, view("me_user_center_bind_or_change").getVisibility());

        click("me_user_center_colse");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bindPhoneWithItsSmsCode() {
        openUserCenterOf("player01", "secret1");
        click("me_user_center_bind_or_change");
        awaitScreen(MEBindFragment.class);

        // A seven-digit number is refused with the invalid-phone toast.
        type("me_bind_phone", "1380000");
        click("me_bind_get_code");
        awaitToast(string("me_phone_invalid"));

        type("me_bind_phone", "13800000002");
        click("me_bind_get_code");
        awaitToast(string("me_code_sent"));
        // Picks a code that surely differs from the one sent: 111111 when the server sent 000000,
        // else 000000.
        type("me_bind_code", "000000".equals(server.lastSmsCode("13800000002")) ? "111111" : "000000");
        click("me_bind_bind");
        awaitToast("验证码错误");

        type("me_bind_code", server.lastSmsCode("13800000002"));
        click("me_bind_bind");
        awaitScreen(MEUserCenterFragment.class);
        assertEquals("13800000002", MEVar.meUser.getMobile());
        // Once a phone is bound, the bind button is gone from the user center.
        assertEquals(View.GONE, view("me_user_center_bind_or_change").getVisibility());
    }

    @Test
    public void guestIsGuidedToBindAPhoneThenSetsAPassword() {
        // trialAccount makes a guest the current user before the activity opens.
        assertTrue(Await.result(null, cb -> MECore.instance().trialAccount(RuntimeEnvironment.getApplication(), cb)).isOK());
        open(true);
        assertEquals(View.VISIBLE, view("me_user_center_guest_icon").getVisibility());
        // A guest has no password to change, so that entry is hidden.
        assertEquals(View.GONE, view("me_user_center_change_pwd").getVisibility());

        click("me_user_center_bind_or_change");
        awaitScreen(MEGuestBindFragment.class);
        type("me_bind_phone", "13800000003");
        click("me_bind_get_code");
        awaitToast(string("me_code_sent"));
        type("me_bind_code", server.lastSmsCode("13800000003"));
        click("me_bind_bind");
        awaitScreen(MEGuestPwdFragment.class);

        type("me_input_pwd_new", "secret1");
        type("me_input_pwd_repeat", "secret2");
        click("me_input_pwd_finish");
        awaitToast(string("me_reset_pwd_different_pwd"));

        type("me_input_pwd_repeat", "secret1");
        click("me_input_pwd_finish");
        awaitScreen(MEUserCenterFragment.class);
        // Binding and setting a password turn the guest into a regular account named by the phone,
        // which is also saved as the last account; the game hears nothing, since this is not a
        // login through directLogin.
        assertEquals("13800000003", MEVar.meUser.getName());
        assertFalse(MEVar.meUser.getIsTrial());
        assertEquals("13800000003", MECore.instance().getLastAccountUserEntity(activity).getName());
        assertNull(heard.get());
    }

    @Test
    public void guideBindLeadsToTheGuestBindScreen() {
        assertTrue(Await.result(null, cb -> MECore.instance().trialAccount(RuntimeEnvironment.getApplication(), cb)).isOK());
        // goToGuideBindFragment is called on the activity that open returns.
        open(true).goToGuideBindFragment();
        awaitScreen(MEGuidebindFragment.class);
        click("me_guide_bind_btn");
        awaitScreen(MEGuestBindFragment.class);
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        openUserCenterOf("player01", "secret1");
        click("me_user_center_change_pwd");
        awaitScreen(MEResetPwdFragment.class);

        type("me_resetpwd_old", "wrong1");
        type("me_resetpwd_new", "newpass1");
        type("me_resetpwd_repeat_new", "newpass1");
        click("me_resetpwd_finish");
        awaitToast("原密码错误");

        type("me_resetpwd_old", "secret1");
        click("me_resetpwd_finish");
        awaitScreen(MEUserCenterFragment.class);
        awaitToast(string("me_reset_pwd_success"));
        // A direct login call with the new password has to succeed on the server.
        assertTrue(Await.result(null, cb -> MECore.instance().login("player01", "newpass1", cb)).isOK());
    }

    @Test
    public void aNewPasswordIsKeptWhenTheUserLeftBeforeTheAnswer() {
        openUserCenterOf("player01", "secret1");
        click("me_user_center_change_pwd");
        awaitScreen(MEResetPwdFragment.class);
        type("me_resetpwd_old", "secret1");
        type("me_resetpwd_new", "newpass1");
        type("me_resetpwd_repeat_new", "newpass1");
        synchronized (server) { // the server answers once the user is back in the user center
            // While the test holds the server's monitor, the click, the back press and the
            // main-looper run all happen before any answer, so the user center is already back
            // when the reply arrives.
            click("me_resetpwd_finish");
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen() instanceof MEUserCenterFragment);
        }
        // The answer arrives after the block ends; the toast and the stored md5 show it was
        // applied even though the reset screen was gone.
        awaitToast(string("me_reset_pwd_success"));
        assertEquals(MEUtils.md5("newpass1"), MECore.instance().getLastAccountUserEntity(activity).getPass());
        assertTrue(screen() instanceof MEUserCenterFragment);
    }

    @Test
    public void logoutTellsTheGameAndReturnsToAccountLogin() {
        final AtomicReference<MEResult> loggedOut = new AtomicReference<MEResult>();
        // The proxy must use MEUserManagerImpl so that its listener, which records the logout
        // result, hears the user center's logout.
        MEGameProxy.instance().setUserManager(MEUserManagerImpl.instance());
        MEUserManagerImpl.instance().setUserListener(null, new MEUserListener() {
            @Override
            public void onLogin(MEResult result) {
            }

            @Override
            public void onLogout(MEResult result) {
                loggedOut.set(result);
            }
        });
        openUserCenterOf("player01", "secret1");

        click("me_user_center_logout");
        awaitScreen(MEAccountLoginFragment.class);
        Await.until("the game hears the logout", () -> loggedOut.get() != null);
        // Logout empties the current user's name and turns the auto-login preference off; its
        // default of true makes a missing key fail the check.
        assertEquals("", MEVar.meUser.getName());
        assertFalse(activity.getSharedPreferences("is_auto_login", Activity.MODE_PRIVATE).getBoolean("is_auto_login", true));
    }
}
