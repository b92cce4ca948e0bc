/*
 * Account-and-password login screen that also leads to phone sign-up, quick sign-up, guest play
 * and password reset. onCreateView binds the views, fills name and password from the host's
 * mLastAccount and mLastPwd when set, then addListeners wires the buttons. Login checks the name
 * and then the password length against the limits in MEVar.meUser before calling MECore login
 * under a non-cancelable spinner; guest play calls trialAccount with no input check. On success
 * the answer goes to the host's updateUser and the welcome screen opens with a type telling how
 * the user got in; on failure the platform's localized message is toasted.
 */
package com.qualemex.sdk.view.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualemex.game.MEResourceUtil;
import com.qualemex.game.MEResult;
import com.qualemex.game.MEVar;
import com.qualemex.game.atme.MECore;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.sdk.utils.METoast;
import com.qualemex.sdk.view.MEBaseFragment;
import com.qualemex.sdk.view.MEProgressDialog;

/**
 * 账号密码登录
 */
public class MEAccountLoginFragment extends MEBaseFragment {
    private EditText mNameEditText;
    private EditText mPwdEditText;
    private Button mLoginBtn;
    private Button mPhoneSignBtn;
    private Button mFastSignBtn;
    private Button mGuestBtn;
    private TextView mForgetPwdText;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are looked up by name through MEResourceUtil, so each name here must
        // match a resource in the layout for the casts and later listener calls to work.
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_account_login_layout"), container, false);
        mNameEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_account_login_name"));
        mPwdEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_account_login_pwd"));
        mLoginBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_account_login_btn"));
        mPhoneSignBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_account_login_phone_sign"));
        mFastSignBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_account_login_fast_sign"));
        mGuestBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_account_login_guest"));
        mForgetPwdText = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_account_login_forget_pwd"));

        // The cast assumes the host is MEMainActivity; when either field is null its box is left
        // as the layout defines it.
        MEMainActivity activity = (MEMainActivity) getActivity();
        if (activity.mLastAccount != null) {
            mNameEditText.setText(activity.mLastAccount);
        }
        if (activity.mLastPwd != null) {
            mPwdEditText.setText(activity.mLastPwd);
        }

        addListeners();
        return view;
    }

    private void addListeners() {
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The name is checked before the password, so when both are out of range only the
                // name tip is shown and no request is sent.
                if (!isNameVaild()) {
                    METoast.showMessage(getActivity(), MEVar.meUser.getUserLimit().getUnameTip());
                } else if (!isPwdVaild()) {
                    METoast.showMessage(getActivity(), MEVar.meUser.getUserLimit().getPwdTip());
                } else {
                    final MEMainActivity activity = (MEMainActivity) getActivity();
                    final MEProgressDialog dialog = MEProgressDialog.createDialog(activity);
                    // Not cancelable, so the back key can't close the spinner; it stays up until
                    // the callback dismisses it.
                    dialog.setCancelable(false);
                    dialog.show();
                    // Both values are read once and captured, so edits made while the request runs
                    // change neither what is sent nor the password later given to updateUser.
                    final String name = mNameEditText.getText().toString();
                    final String pwd = mPwdEditText.getText().toString();
                    MECore.instance().login(name, pwd, new MEDelegate.CommonResult() {
                        @Override public void onComplete(MEResult ret, Bundle info) {
                            // Dismissed before the branch so the spinner closes on success and on
                            // failure alike.
                            dialog.dismiss();
                            if (ret.isOK()) {
                                // The typed password is handed on with the result; the guest path
                                // below passes null here since it has none.
                                activity.updateUser(ret, info, pwd, null);
                                // The answer can come after the fragment is detached;
                                // getActivity() is then null and the screen change is skipped,
                                // though the user was already updated through the captured
                                // activity.
                                if (getActivity() != null) {
                                    activity.goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE.LOGIN_USER);
                                }
                            } else {
                                METoast.showMessage(activity, ret.getMsgLocal());
                            }
                        }
                    });
                }
            }
        });

        mPhoneSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ((MEMainActivity) getActivity()).goToSignInFragment();
            }
        });

        mFastSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ((MEMainActivity) getActivity()).goToFastSignPwdFragment();
            }
        });

        mGuestBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Guest play takes no input, so nothing is checked before the request.
                final MEMainActivity activity = (MEMainActivity) getActivity();
                final MEProgressDialog dialog = MEProgressDialog.createDialog(activity);
                dialog.setCancelable(false);
                dialog.show();
                MECore.instance().trialAccount(activity, new MEDelegate.CommonResult() {
                    @Override public void onComplete(MEResult ret, Bundle info) {
                        dialog.dismiss();
                        if (ret.isOK()) {
                            activity.updateUser(ret, info, null, null);
                            if (getActivity() != null) {
                                activity.goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE.TRIAL_USER);
                            }
                        } else {
                            METoast.showMessage(activity, ret.getMsgLocal());
                        }
                    }
                });
            }
        });

        mForgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ((MEMainActivity) getActivity()).goToForGetPwdFragment();
            }
        });
    }

    /**
     * Both bounds are inclusive: with a minimum of 6 and a maximum of 20, names of 6 or 20
     * characters pass and 5 or 21 fail; empty text has length 0 and fails whenever the minimum is
     * above 0.
     */
    private boolean isNameVaild() {
        String name = mNameEditText.getText().toString();
        return name.length() >= MEVar.meUser.getUserLimit().getUnameLenMin()
            && name.length() <= MEVar.meUser.getUserLimit().getUnameLenMax();
    }

    /**
     * Same inclusive range rule as the name, using the password limits.
     */
    private boolean isPwdVaild() {
        String pwd = mPwdEditText.getText().toString();
        return pwd.length() >= MEVar.meUser.getUserLimit().getPwdLenMin()
            && pwd.length() <= MEVar.meUser.getUserLimit().getPwdLenMax();
    }
}
