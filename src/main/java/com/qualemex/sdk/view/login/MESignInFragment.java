/*
 * Registers a new account from a mobile number and password. onCreateView inflates a layout found
 * by name, fills the phone field from the host's last account if there is one, and then wires the
 * listeners. The sign button checks phone length, password length and the agreement box, in that
 * order, against limits read from MEVar.meUser.getUserLimit(). If all three pass, it shows a
 * progress dialog and calls MECore.instance().mobileRegist. On success the host activity records
 * the new user and moves to the welcome fragment; on failure the server's message is shown as a
 * toast.
 */
package com.qualemex.sdk.view.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualemex.game.MEResourceUtil;
import com.qualemex.game.MEResult;
import com.qualemex.game.MEVar;
import com.qualemex.game.atme.MECore;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.sdk.utils.METoast;
import com.qualemex.sdk.view.MEBaseFragment;
import com.qualemex.sdk.view.MEProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class MESignInFragment extends MEBaseFragment {
    private static final String VAILD_PHONE_REGEX = "[1][0-9]{10}";
    private static final int VAILD_PHONE_LENGTH = 11;
    private static final String VAILD_PWD_REGEX = "^.{6,20}";

    // views
    private EditText mPhoneEditText;
    private EditText mPwdEditText;
    private ImageView mBackBtn;
    private ImageView mPhoneEditClear;
    private ImageView mPwdEditClear;
    private Button mSignBtn;
    private CheckBox mAgreementCheckBox;
    private TextView mAgreementText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The casts below (the prefill and the callbacks) require the host activity to be
        // MEMainActivity; any other host throws ClassCastException.
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_sign_layout"), container, false);
        // Each id is resolved by its string name at run time, so every name here must match an id
        // in the inflated layout resource.
        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_sigin_back"));
        mPhoneEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_signin_phone"));
        mPwdEditText = (EditText) view.findViewById(MEResourceUtil.getId(getActivity(), "me_signin_pwd"));
        mPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        mPhoneEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_signin_phone_clear"));
        mPwdEditClear = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_signin_pwd_clear"));
        mSignBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_sign_sign"));
        mAgreementCheckBox = (CheckBox) view.findViewById(MEResourceUtil.getId(getActivity(), "me_sign_agreement_check_box"));
        mAgreementText = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_sign_agreement_text"));

        // The field is filled only when the host holds a last account; a null leaves it empty for
        // the user to type.
        if(((MEMainActivity)getActivity()).mLastAccount!=null){
            mPhoneEditText.setText(((MEMainActivity)getActivity()).mLastAccount);
        }

        // Must run after every view field above is assigned, because the listeners read those
        // fields when clicked.
        addListeners();
        // Records a Umeng analytics event each time the page view is created.
        MobclickAgent.onEvent(getActivity(), "enter_sign_page");
        return view;
    }

    private void addListeners() {
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "click_sign_back_btn");
                // Back is passed to the activity's own back handling rather than being handled by
                // this fragment.
                getActivity().onBackPressed();
            }
        });

        mPhoneEditClear.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mPhoneEditText.setText("");
            }
        });

        mPwdEditClear.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mPwdEditText.setText("");
            }
        });

        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {

            }
        });

        mSignBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "click_sign_btn");
                // Only the first failing check produces a toast. For example, a phone that is too
                // short with a valid password and an unchecked box shows just the username tip.
                if (!isPhoneVaild()) {
                    METoast.showMessage(getActivity(), MEVar.meUser.getUserLimit().getUnameTip());
                } else if (!isPwdVaild()) {
                    METoast.showMessage(getActivity(), MEVar.meUser.getUserLimit().getPwdTip());
                } else if (!mAgreementCheckBox.isChecked()) {
                    METoast.showMessage(getActivity(), getString(
                        MEResourceUtil.getString(getActivity(), "me_sign_uncheck_agreement")));
                } else {
                    // The activity is captured before the asynchronous call, so the callback can
                    // still use it if the fragment has since been detached.
                    final MEMainActivity activity = (MEMainActivity) getActivity();
                    final MEProgressDialog dialog = MEProgressDialog.createDialog(activity);
                    // The dialog cannot be dismissed by the user while the request is pending; the
                    // callback dismisses it on both success and failure.
                    dialog.setCancelable(false);
                    dialog.show();
                    // Both values are read once, at click time. The password is kept so it can be
                    // passed to updateUser when registration succeeds.
                    final String phone = mPhoneEditText.getText().toString();
                    final String pwd = mPwdEditText.getText().toString();
                    MECore.instance().mobileRegist(phone, pwd, new MEDelegate.CommonResult() {
                        @Override public void onComplete(MEResult ret, Bundle info) {
                            dialog.dismiss();
                            if (ret.isOK()) {
                                // The host receives the result, the info bundle, the typed
                                // password and null, and updates its stored user from them.
                                activity.updateUser(ret, info, pwd, null);
                                METoast.showMessage(activity,
                                    activity.getString(MEResourceUtil.getString(activity, "me_unbind_tip")));
                                // Only navigation depends on the fragment still being attached;
                                // the user update and the toast run either way.
                                if (getActivity() != null) {
                                    activity.goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE.REGIESTE_USER);
                                }
                            } else {
                                METoast.showMessage(activity, ret.getMsgLocal());
                            }
                        }
                    });
                }
            }
        });

        mAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ((MEMainActivity) getActivity()).goToAgreementFragment();
            }
        });
    }

    /**
     * Both bounds are inclusive and are read from the current user's limits on every call. With a
     * minimum of 11 and a maximum of 11, only an 11-character entry passes.
     */
    private boolean isPhoneVaild() {
        String phone = mPhoneEditText.getText().toString();
        return phone.length() >= MEVar.meUser.getUserLimit().getUnameLenMin()
            && phone.length() <= MEVar.meUser.getUserLimit().getUnameLenMax();
    }

    /**
     * Uses the same inclusive rule as the phone check. With limits of 6 and 20, a 6-character
     * password passes and a 21-character one fails.
     */
    private boolean isPwdVaild() {
        String pwd = mPwdEditText.getText().toString();
        return pwd.length() >= MEVar.meUser.getUserLimit().getPwdLenMin()
            && pwd.length() <= MEVar.meUser.getUserLimit().getPwdLenMax();
    }

    /**
     * Fetches the account info and, on success, performs the same update, toast and navigation as
     * a successful registration, but without a progress dialog. Nothing happens when the result is
     * not OK.
     */
    private void getAccountInfo() {
        final String pwd = mPwdEditText.getText().toString();
        final MEMainActivity activity = (MEMainActivity) getActivity();
        MECore.instance().getAccountInfo(new MEDelegate.CommonResult() {
            @Override public void onComplete(MEResult ret, Bundle info) {
                if (ret.isOK()) {
                    activity.updateUser(ret, info, pwd, null);
                    METoast.showMessage(activity,
                        activity.getString(MEResourceUtil.getString(activity, "me_unbind_tip")));
                    if (getActivity() != null) {
                        activity.goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE.REGIESTE_USER);
                    }
                }
            }
        });
    }
}
