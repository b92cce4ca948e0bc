/*
 * New-password screen reached after a verified code. Finish checks the new password's length, then
 * that the repeat matches exactly, and only then calls submit, which is protected so
 * MEGuestPwdFragment can keep these checks with a different request. Here submit sends the host's
 * mLastVerPhone and mLastVerCode with the password to forgetResetPwd and on success returns to
 * account login with mLastVerPhone and the new password.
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
 * 忘记密码后输入新密码
 */
public class MEInputPwdFragment extends MEBaseFragment {
    private ImageView mBackBtn;
    private EditText mNewEditText;
    private EditText mRepeatEditText;
    private Button mFinishBtn;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_input_pwd_layout"), container, false);
        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_input_pwd_back"));
        mNewEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_input_pwd_new"));
        mRepeatEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_input_pwd_repeat"));
        mFinishBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_input_pwd_finish"));

        addListeners();
        return view;
    }

    private void addListeners() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                final String pwd = mNewEditText.getText().toString();
                // Length is checked before the match, so a short pair like "abc"/"abc" gets the
                // length tip; equals() is exact, so case and spaces count.
                if (!isPwdVaild(pwd)) {
                    METoast.showMessage(getActivity(), MEVar.meUser.getUserLimit().getPwdTip());
                } else if (!pwd.equals(mRepeatEditText.getText().toString())) {
                    METoast.showMessage(getActivity(),
                        getString(MEResourceUtil.getString(getActivity(), "me_reset_pwd_different_pwd")));
                } else {
                    submit(pwd);
                }
            }
        });
    }

    /** Sets the forgotten password, then back to account login with the name and password filled in. */
    protected void submit(final String pwd) {
        final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
        // Left cancelable here, unlike the guest subclass, so the back key can close the spinner
        // while the request runs.
        dialog.show();
        final MEMainActivity activity = (MEMainActivity) getActivity();
        // The verified values come from the host, not from this screen's fields, so they must be
        // set there before this screen opens.
        MECore.instance().forgetResetPwd(activity, activity.mLastVerPhone, activity.mLastVerCode, pwd,
            new MEDelegate.CommonResult() {
                @Override public void onComplete(MEResult ret, Bundle info) {
                    dialog.dismiss();
                    if (ret.isOK()) {
                        METoast.showMessage(activity,
                            activity.getString(MEResourceUtil.getString(activity, "me_reset_pwd_success")));
                        if (getActivity() != null) {
                            // The same mLastVerPhone value is passed on as the login name, along
                            // with the password just set.
                            activity.goToAccountLoginFragment(activity.mLastVerPhone, pwd);
                        }
                    } else {
                        METoast.showMessage(activity, ret.getMsgLocal());
                    }
                }
            });
    }

    /**
     * Inclusive range: with a minimum of 6, "abcdef" passes and "abcde" fails.
     */
    private boolean isPwdVaild(String pwd) {
        return pwd.length() >= MEVar.meUser.getUserLimit().getPwdLenMin()
            && pwd.length() <= MEVar.meUser.getUserLimit().getPwdLenMax();
    }
}
