/*
 * Quick sign-up chains two requests under one spinner: fastSign creates an account for the typed
 * password, and its answer carries the generated name under "uname", which login then uses with
 * the same password. The spinner is dismissed only at the end of the chain or at the first
 * failure, so it stays up across both calls. A successful login hands the result to the host's
 * updateUser and opens the welcome screen as a quick-sign-up user.
 */
package com.qualemex.sdk.view.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualemex.game.MEResourceUtil;
import com.qualemex.game.MEResult;
import com.qualemex.game.MEVar;
import com.qualemex.game.atme.MECore;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.sdk.utils.METoast;
import com.qualemex.sdk.view.MEBaseFragment;
import com.qualemex.sdk.view.MEProgressDialog;

/**
 * 快速注册: the user sets a password, the platform makes the name, then the new account logs in.
 */
public class MEFastSignPwdFragment extends MEBaseFragment {
    private ImageView mBackBtn;
    private EditText mPwdEditText;
    private Button mSignBtn;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_fast_sign_pwd_layout"), container, false);
        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_fast_sign_back"));
        mPwdEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_fast_sign_pwd"));
        mSignBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_fast_sign_btn"));

        addListeners();
        return view;
    }

    private void addListeners() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                final String pwd = mPwdEditText.getText().toString();
                // Inclusive length range as on the other screens; a password outside it only shows
                // the platform's tip and sends nothing.
                if (pwd.length() < MEVar.meUser.getUserLimit().getPwdLenMin()
                    || pwd.length() > MEVar.meUser.getUserLimit().getPwdLenMax()) {
                    METoast.showMessage(getActivity(), MEVar.meUser.getUserLimit().getPwdTip());
                } else {
                    fastSign(pwd);
                }
            }
        });
    }

    private void fastSign(final String pwd) {
        final MEMainActivity activity = (MEMainActivity) getActivity();
        final MEProgressDialog dialog = MEProgressDialog.createDialog(activity);
        // Not cancelable, so the spinner can't be closed by the back key between the two requests.
        dialog.setCancelable(false);
        dialog.show();
        MECore.instance().fastSign(activity, pwd, new MEDelegate.CommonResult() {
            @Override public void onComplete(MEResult ret, Bundle info) {
                // No dismiss on success: the same dialog is passed on to login, which closes it
                // when the second answer arrives.
                if (ret.isOK()) {
                    // 用生成的用户名登录
                    login(dialog, activity, info.getString("uname"), pwd);
                } else {
                    // A failed sign-up ends the chain here, so login is never called.
                    dialog.dismiss();
                    METoast.showMessage(activity, ret.getMsgLocal());
                }
            }
        });
    }

    /**
     * Receives the dialog and activity captured in fastSign so the same spinner and host span both
     * requests; pwd is the one the account was just created with.
     */
    private void login(final MEProgressDialog dialog, final MEMainActivity activity, String name, final String pwd) {
        MECore.instance().login(name, pwd, new MEDelegate.CommonResult() {
            @Override public void onComplete(MEResult ret, Bundle info) {
                dialog.dismiss();
                if (ret.isOK()) {
                    activity.updateUser(ret, info, pwd, null);
                    // Skips the screen change when the fragment was detached during either
                    // request; the user has already been updated by then.
                    if (getActivity() != null) {
                        activity.goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE.FAST_SIGN_USER);
                    }
                } else {
                    METoast.showMessage(activity, ret.getMsgLocal());
                }
            }
        });
    }
}
