/*
 * Walks the SDK login screens of MEMainActivity through their real views against the
 * PlatformServer that ScreenTest starts, following each flow to the screen it lands on. Accounts
 * are created on the server with account, or saved on the device with store, before open starts
 * the activity; heard then shows whether directLogin's delegate got a result. Server answers
 * arrive later and post to the main looper, so each step waits with awaitToast or awaitScreen
 * rather than asserting at once.
 */
package com.qualemex.sdk.view.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import com.qualemex.game.MEUser;
import com.qualemex.game.MEVar;
import com.qualemex.game.atme.MECore;
import com.qualemex.sdk.storage.MEDBHelper;
import com.qualemex.sdk.storage.MEDBManagerAccount;
import com.qualemex.sdk.utils.MEUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The login screens, from the first screen to the game. */
public class LoginScreensTest extends ScreenTest {

    /** An account of the platform; this device holds no session of it. */
    private void account(String name, String pwd) {
        // register leaves the new account in MEVar.meUser; replacing it with an empty MEUser drops
        // that session, so the screens start as on a device that never logged in.
        register(name, pwd);
        MEVar.meUser = new MEUser();
    }

    /**
     * Saves a row into the local account database under MEVar.productId, as an earlier login
     * would; the password passed in must already be the md5 form that getPass is compared against.
     */
    private void store(String name, String hashedPwd) {
        MEUser user = new MEUser();
        user.setName(name);
        user.setPass(hashedPwd);
        MEDBHelper helper = new MEDBHelper(RuntimeEnvironment.getApplication());
        new MEDBManagerAccount(helper).add(helper, MEVar.productId, user);
        // Each call opens its own helper, so it is closed here.
        helper.close();
    }

    @Test
    public void storedAccountLogsInByItself() {
        account("player01", "secret1");
        // The stored hash matches the server's password, so open logs in with no input at all.
        store("player01", MEUtils.md5("secret1"));

        open(false);
        awaitScreen(MEWelcomeFragment.class);
        assertTrue(heard.get().isOK());
        assertEquals("player01", MEVar.meUser.getName());
    }

    @Test
    public void storedAccountThatFailsGoesToAccountLoginWithItsName() {
        account("player01", "secret1");
        // The stored hash belongs to another password, so the server refuses: the login screen
        // shows the name with an empty password field, and the game hears nothing.
        store("player01", MEUtils.md5("changed"));

        open(false);
        awaitScreen(MEAccountLoginFragment.class);
        awaitToast("密码错误");
        assertEquals("player01", text("me_account_login_name"));
        assertEquals("", text("me_account_login_pwd"));
        assertNull(heard.get());
    }

    @Test
    public void accountLoginTellsTheGameThenWelcomeReturnsToIt() {
        account("player01", "secret1");
        open(false);
        // With no stored account, account login is already the current screen right after setup,
        // with no wait needed.
        assertTrue(screen() instanceof MEAccountLoginFragment);

        type("me_account_login_name", "player01");
        type("me_account_login_pwd", "secret1");
        click("me_account_login_btn");
        awaitScreen(MEWelcomeFragment.class);
        assertTrue(heard.get().isOK());
        assertEquals(string("me_welcome_login", "player01"), text("me_welcome_text"));
        // stored for the next start's auto-login
        assertEquals("player01", MECore.instance().getLastAccountUserEntity(activity).getName());

        // Welcome does not finish the activity at once; 1500 ms of main-looper time runs its
        // delayed close.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountLoginRefusesEmptyFieldsAndAWrongPassword() {
        account("player01", "secret1");
        open(false);

        // With both fields empty the name tip comes first; once a name is typed the password tip
        // follows, and both texts come from the user limits on MEVar.meUser.
        click("me_account_login_btn");
        awaitToast(MEVar.meUser.getUserLimit().getUnameTip());
        type("me_account_login_name", "player01");
        click("me_account_login_btn");
        awaitToast(MEVar.meUser.getUserLimit().getPwdTip());

        // "wrong1" passes the local checks, so this refusal comes from the server.
        type("me_account_login_pwd", "wrong1");
        click("me_account_login_btn");
        awaitToast("密码错误");
        assertTrue(screen() instanceof MEAccountLoginFragment);
        assertNull(heard.get());
    }

    @Test
    public void phoneRegistrationNeedsTheAgreementTicked() {
        open(false);
        click("me_account_login_phone_sign");
        awaitScreen(MESignInFragment.class);
        type("me_signin_phone", "13800000001");
        type("me_signin_pwd", "secret1");

        // With the agreement unticked, registration stops at a toast and the game hears nothing.
        click("me_sign_sign");
        awaitToast(string("me_sign_uncheck_agreement"));
        assertNull(heard.get());

        ((CheckBox) view("me_sign_agreement_check_box")).setChecked(true);
        click("me_sign_sign");
        awaitScreen(MEWelcomeFragment.class);
        awaitToast(string("me_unbind_tip"));
        assertTrue(heard.get().isOK());
        assertEquals(string("me_welcome_regist", "13800000001"), text("me_welcome_text"));
    }

    @Test
    public void quickRegistrationLogsInTheNameThePlatformMade() {
        open(false);
        click("me_account_login_fast_sign");
        awaitScreen(MEFastSignPwdFragment.class);

        // "abc" fails the password rule, so the toast shows the limit's password tip.
        type("me_fast_sign_pwd", "abc");
        click("me_fast_sign_btn");
        awaitToast(MEVar.meUser.getUserLimit().getPwdTip());

        type("me_fast_sign_pwd", "secret1");
        click("me_fast_sign_btn");
        awaitScreen(MEWelcomeFragment.class);
        assertTrue(heard.get().isOK());
        // The name is made by the server, so it is only checked to be non-empty and to appear in
        // the welcome text.
        String name = MEVar.meUser.getName();
        assertFalse(name.isEmpty());
        assertEquals(string("me_welcome_fast_sign", name), text("me_welcome_text"));
        // The stored password is the md5 of what was typed.
        assertEquals(MEUtils.md5("secret1"), MECore.instance().getLastAccountUserEntity(activity).getPass());
    }

    @Test
    public void guestPlayLogsInATrialAccount() {
        open(false);
        click("me_account_login_guest");
        awaitScreen(MEWelcomeFragment.class);
        assertTrue(heard.get().isOK());
        assertTrue(MEVar.meUser.getIsTrial());
        assertEquals(string("me_welcome_trial", MEVar.meUser.getName()), text("me_welcome_text"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() {
        account("player01", "secret1");
        open(false);
        click("me_account_login_forget_pwd");
        awaitScreen(MEForgetPwdFragment.class);

        type("me_forget_pwd_name", "player01");
        click("me_forget_pwd_get_code");
        awaitToast(string("me_code_sent"));
        // Picks a code that surely differs from the one sent: 111111 when the server sent 000000,
        // else 000000.
        type("me_forget_pwd_code", "000000".equals(server.lastSmsCode("player01")) ? "111111" : "000000");
        click("me_forget_pwd_next");
        awaitToast("验证码错误");

        // lastSmsCode reads the code the server actually sent to this account.
        type("me_forget_pwd_code", server.lastSmsCode("player01"));
        click("me_forget_pwd_next");
        awaitScreen(MEInputPwdFragment.class);
        type("me_input_pwd_new", "newpass1");
        // The repeat differs from the new password, so the screen refuses before finishing.
        type("me_input_pwd_repeat", "newpass2");
        click("me_input_pwd_finish");
        awaitToast(string("me_reset_pwd_different_pwd"));

        type("me_input_pwd_repeat", "newpass1");
        click("me_input_pwd_finish");
        awaitScreen(MEAccountLoginFragment.class);
        awaitToast(string("me_reset_pwd_success"));
        assertEquals("player01", text("me_account_login_name"));
        // After the reset, account login is filled with the name and the new password in plain
        // text, so a single click logs in.
        assertEquals("newpass1", text("me_account_login_pwd"));
        click("me_account_login_btn");
        awaitScreen(MEWelcomeFragment.class);
        assertTrue(heard.get().isOK());
    }

    @Test
    public void agreementOpensFromRegistrationAndBackPopsEachScreen() {
        open(false);
        click("me_account_login_phone_sign");
        awaitScreen(MESignInFragment.class);
        click("me_sign_agreement_text");
        awaitScreen(MEAgreementFragment.class);

        // The agreement's back button returns to sign-in; the back presses then pop one screen
        // each, and only on the first screen does back finish the activity.
        click("me_agreement_back");
        awaitScreen(MESignInFragment.class);
        activity.onBackPressed();
        awaitScreen(MEAccountLoginFragment.class);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
