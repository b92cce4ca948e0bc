/*
 * Base class for the login screen tests. Before each test it clears MEVar, sets the product id,
 * fills MEUtils' static device info and starts a PlatformServer, which it stops afterwards. open
 * starts MEMainActivity the way directLogin does and records the delegate's result in heard. The
 * other helpers find views by resource name through MEResourceUtil, and wait for screens or toasts
 * with Await.until, which keeps running the main looper so the posted server answers get handled.
 */
package com.qualemex.sdk.view.login;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualemex.game.MEResourceUtil;
import com.qualemex.game.MEResult;
import com.qualemex.game.MEVar;
import com.qualemex.game.atme.MECore;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.game.atme.MEUserManagerImpl;
import com.qualemex.sdk.utils.MEUtils;
import com.qualemex.standin.PlatformServer;
import com.qualemex.testing.Await;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The login screens against the stand-in platform server, driven through their real views. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected PlatformServer server;
    protected MEMainActivity activity;
    /** What the game heard through directLogin's delegate; null while it heard nothing. */
    protected final AtomicReference<MEResult> heard = new AtomicReference<MEResult>();

    @Before
    public void startServer() throws Exception {
        // MEVar is static and survives between tests in one JVM; clearing it gives each test a
        // fresh user and fresh flags.
        MEVar.clear();
        // Accounts saved in the local database are keyed by this product id as well.
        MEVar.productId = "tgkp";
        // what MECore.init does for the device id the platform calls carry
        MEUtils.initStaticInfo(RuntimeEnvironment.getApplication());
        server = PlatformServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the SDK's screens as MEUserManagerImpl.directLogin does, with the game's delegate set. */
    protected MEMainActivity open(boolean userCenter) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MEMainActivity.class);
        // true opens on the user center, false on the login screens.
        intent.putExtra("is_go_to_user_center", userCenter);
        ActivityController<MEMainActivity> controller = Robolectric.buildActivity(MEMainActivity.class, intent);
        // directLogin gets controller.get() before setup, so the delegate is in place before
        // onCreate shows a first screen, which may log in by itself.
        MEUserManagerImpl.instance().directLogin(controller.get(), new MEDelegate.CommonResult() {
            @Override
            public void onComplete(MEResult result, Bundle bundle) {
                heard.set(result);
            }
        });
        // setup runs create, start and resume, so the first screen exists when open returns.
        activity = controller.setup().get();
        return activity;
    }

    protected void register(final String name, final String pwd) {
        // Waits for the server's answer and fails the test unless registration is OK.
        assertTrue(Await.result(null, cb -> MECore.instance().regist(name, pwd, cb)).isOK());
    }

    protected View view(String id) {
        // Ids are looked up by name at run time; a missing view fails with its name instead of a
        // later NullPointerException.
        View view = activity.findViewById(MEResourceUtil.getId(activity, id));
        assertTrue("no view " + id, view != null);
        return view;
    }

    protected void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void click(String id) {
        view(id).performClick();
    }

    protected String string(String name, Object... args) {
        // Formats the named string resource with args, the same way the screens fill their texts.
        return activity.getString(MEResourceUtil.getString(activity, name), args);
    }

    protected Fragment screen() {
        // The current screen is whichever fragment sits in the me_main_view container.
        return activity.getSupportFragmentManager().findFragmentById(MEResourceUtil.getId(activity, "me_main_view"));
    }

    protected void awaitScreen(final Class<? extends Fragment> type) {
        // A non-null getView is required as well, so the fragment's views exist before the test
        // looks them up.
        Await.until(type.getSimpleName(), () -> type.isInstance(screen()) && screen().getView() != null);
    }

    protected void awaitToast(final String text) {
        // Only the newest toast is compared, so a matching toast that is still the newest from an
        // earlier step satisfies the wait at once.
        Await.until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
