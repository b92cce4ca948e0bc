/*
 * First step of a password reset: the user enters the account name, asks for a code with
 * CODE_TYPE_RESET_PWD through the inherited sendCode, and submits name and code to verVerCode with
 * the same type. Only when the platform accepts the code does the host's goToInputPwdFragment get
 * name and code for the next screen, MEInputPwdFragment, which later reads the host's
 * mLastVerPhone and mLastVerCode. Both buttons need the name inside the user-limit length range;
 * Next also needs a non-empty code.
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
import com.qualemex.sdk.utils.MEUtils;
import com.qualemex.sdk.view.MEBaseFragment;
import com.qualemex.sdk.view.MEProgressDialog;

/**
 * 忘记密码: an SMS code to the account's phone, checked before the new password is asked.
 */
public class MEForgetPwdFragment extends MEBaseFragment {
    // sendAuthCode / verVerCode: 2 为重置密码
    private static final int CODE_TYPE_RESET_PWD = 2;

    private ImageView mBackBtn;
    private EditText mNameEditText;
    private EditText mCodeEditText;
    private Button mGetCodeBtn;
    private Button mNextBtn;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_forget_pwd_layout"), container, false);
        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_forget_pwd_back"));
        mNameEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_forget_pwd_name"));
        mCodeEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_forget_pwd_code"));
        mGetCodeBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_forget_pwd_get_code"));
        mNextBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_forget_pwd_next"));

        addListeners();
        return view;
    }

    private void addListeners() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mGetCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!isNameVaild()) {
                    METoast.showMessage(getActivity(), MEVar.meUser.getUserLimit().getUnameTip());
                } else {
                    // The typed name, not a phone number, is the target handed to sendCode.
                    sendCode(mNameEditText.getText().toString(), CODE_TYPE_RESET_PWD);
                }
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!isNameVaild()) {
                    METoast.showMessage(getActivity(), MEVar.meUser.getUserLimit().getUnameTip());
                } else if (MEUtils.isNullOrEmpty(mCodeEditText.getText().toString())) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_code_empty")));
                } else {
                    final MEMainActivity activity = (MEMainActivity) getActivity();
                    final MEProgressDialog dialog = MEProgressDialog.createDialog(activity);
                    // Unlike login, this spinner stays cancelable, so the back key can close it;
                    // the callback still dismisses it and may still navigate.
                    dialog.show();
                    // Name and code are captured before the request so the values passed to the
                    // next screen are exactly the ones the platform verified.
                    final String name = mNameEditText.getText().toString();
                    final String code = mCodeEditText.getText().toString();
                    MECore.instance().verVerCode(activity, name, code, CODE_TYPE_RESET_PWD, new MEDelegate.CommonResult() {
                        @Override public void onComplete(MEResult ret, Bundle info) {
                            dialog.dismiss();
                            if (ret.isOK()) {
                                // A detached fragment skips navigation, and the verified code is
                                // then not carried forward.
                                if (getActivity() != null) {
                                    activity.goToInputPwdFragment(name, code);
                                }
                            } else {
                                METoast.showMessage(activity, ret.getMsgLocal());
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Same inclusive length rule as account login; empty text fails whenever the minimum is above
     * 0.
     */
    private boolean isNameVaild() {
        String name = mNameEditText.getText().toString();
        return name.length() >= MEVar.meUser.getUserLimit().getUnameLenMin()
            && name.length() <= MEVar.meUser.getUserLimit().getUnameLenMax();
    }
}
