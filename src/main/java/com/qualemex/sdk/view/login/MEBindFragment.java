/*
 * Binds a phone number to the signed-in account with an SMS code. Both buttons first check the
 * phone against VAILD_PHONE_REGEX; get-code then calls the inherited sendCode with CODE_TYPE_BIND,
 * while bind also needs a non-empty code and passes phone and code to submit. submit and mBindBtn
 * are protected so MEGuestBindFragment can reuse this screen's views and checks with its own
 * request. On success the number is stored in MEVar.meUser and the screen steps back.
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
 * 账号绑定手机
 */
public class MEBindFragment extends MEBaseFragment {
    /**
     * matches() tests the whole text, so this takes exactly eleven digits with a leading 1:
     * "12345678901" passes, while "1234567890" (ten digits) and "+8612345678901" fail.
     */
    private static final String VAILD_PHONE_REGEX = "[1][0-9]{10}";
    // sendAuthCode: 1 为绑定手机
    protected static final int CODE_TYPE_BIND = 1;

    private ImageView mBackBtn;
    private EditText mPhoneEditText;
    private EditText mCodeEditText;
    private Button mGetCodeBtn;
    /**
     * Protected so MEGuestBindFragment can relabel this button after the layout is inflated.
     */
    protected Button mBindBtn;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_bind_layout"), container, false);
        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_bind_back"));
        mPhoneEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_bind_phone"));
        mCodeEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_bind_code"));
        mGetCodeBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_bind_get_code"));
        mBindBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_bind_bind"));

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
                if (!isPhoneVaild()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_phone_invalid")));
                } else {
                    sendCode(mPhoneEditText.getText().toString(), CODE_TYPE_BIND);
                }
            }
        });

        mBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!isPhoneVaild()) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_phone_invalid")));
                } else if (MEUtils.isNullOrEmpty(mCodeEditText.getText().toString())) {
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_code_empty")));
                } else {
                    // Phone and code are read at click time, so submit gets the same phone text
                    // that just passed the regex.
                    submit(mPhoneEditText.getText().toString(), mCodeEditText.getText().toString());
                }
            }
        });
    }

    /** Binds the phone to the account, then back to the user center. */
    protected void submit(final String phone, String code) {
        final MEMainActivity activity = (MEMainActivity) getActivity();
        final MEProgressDialog dialog = MEProgressDialog.createDialog(activity);
        dialog.show();
        MECore.instance().bindPhone(activity, phone, code, new MEDelegate.CommonResult() {
            @Override public void onComplete(MEResult ret, Bundle info) {
                dialog.dismiss();
                if (ret.isOK()) {
                    // The local user's mobile changes only after the platform confirms, so a
                    // failed bind leaves it as it was.
                    MEVar.meUser.setMobile(phone);
                    METoast.showMessage(activity, activity.getString(MEResourceUtil.getString(activity, "me_bind_success")));
                    // 回到用户中心, unless the user has left this screen
                    if (getActivity() != null) {
                        // Uses the captured activity, since the guard above has just shown the
                        // fragment is still attached.
                        activity.onBackPressed();
                    }
                } else {
                    METoast.showMessage(activity, ret.getMsgLocal());
                }
            }
        });
    }

    /**
     * Empty text never matches, so an empty phone box is reported as invalid.
     */
    private boolean isPhoneVaild() {
        return mPhoneEditText.getText().toString().matches(VAILD_PHONE_REGEX);
    }
}
