/*
 * Shows a welcome line for the login that just ended, then closes the SDK activity after a short
 * delay. The text depends on the host activity's mType and is filled in with the current user's
 * name from MEVar.meUser. Nothing else is sent from here.
 */
package com.qualemex.sdk.view.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualemex.game.MEResourceUtil;
import com.qualemex.game.MEVar;
import com.qualemex.sdk.view.MEBaseFragment;

/**
 * 欢迎界面: the game already heard the login through updateUser; after a moment the SDK closes.
 */
public class MEWelcomeFragment extends MEBaseFragment {
    /**
     * Set on the host activity as mType before this page opens; it tells the welcome page which
     * text to show.
     */
    public enum GOTO_GAME_TYPE {
        REGIESTE_USER,  // 手机注册
        LOGIN_USER,     // 账号登录、自动登录
        FAST_SIGN_USER, // 快速注册
        TRIAL_USER      // 游客试玩
    }

    /**
     * Delay in milliseconds before the activity closes, as postDelayed expects: 1500 ms is 1.5
     * seconds.
     */
    private static final long WELCOME_DELAY = 1500;

    private TextView mWelcomeText;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_welcome_layout"), container, false);
        mWelcomeText = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_welcome_text"));

        // LOGIN_USER, and any type not checked below, keeps the login text.
        String textName = "me_welcome_login";
        GOTO_GAME_TYPE type = ((MEMainActivity) getActivity()).mType;
        if (type == GOTO_GAME_TYPE.REGIESTE_USER) {
            textName = "me_welcome_regist";
        } else if (type == GOTO_GAME_TYPE.FAST_SIGN_USER) {
            textName = "me_welcome_fast_sign";
        } else if (type == GOTO_GAME_TYPE.TRIAL_USER) {
            textName = "me_welcome_trial";
        }
        // The name comes from the shared MEVar.meUser, so updateUser must have run before this
        // page opens. Otherwise an older or empty user's name is shown.
        mWelcomeText.setText(getString(MEResourceUtil.getString(getActivity(), textName), MEVar.meUser.getName()));

        // Captured here so the delayed task can still finish the activity after the fragment has
        // left it.
        final Activity activity = getActivity();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override public void run() {
                // 回到游戏
                activity.finish();
            }
        }, WELCOME_DELAY);
        return view;
    }
}
