/*
 * Shows the change-password form: old password, new password and its repeat, each with a button
 * that empties it, plus a back button. On finish it checks, in order, that the old password is
 * non-empty, that the new one and its repeat are non-empty, that both lengths fit the current
 * user's limits and that they match, and shows a toast for the first check that fails. Only when
 * all pass does it show a progress dialog and ask MECore to change the password. The host must be
 * an MEMainActivity, which stores the result and leaves the screen.
 */
package com.qualemex.sdk.view.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
 * 密码重置
 */

public class MEResetPwdFragment extends MEBaseFragment {
    private EditText mOldEditText;
    private EditText mNewEditText;
    private EditText mRepeatNewEditText;
    private ImageView mBackBtn;
    private ImageView mOldEditClear;
    private ImageView mNewEditClear;
    private ImageView mRepeatNewEditClear;
    private Button mFinishBtn;
    private static final String VAILD_PWD_REGEX = "^.{6,20}";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_reset_pwd_layout"), container, false);

        mBackBtn = (ImageView)view.findViewById(MEResourceUtil.getId(getActivity(), "me_reset_pwd_back"));
        mOldEditText = (EditText)view.findViewById(MEResourceUtil.getId(getActivity(), "me_resetpwd_old"));
        mNewEditText = (EditText)view.findViewById(MEResourceUtil.getId(getActivity(), "me_resetpwd_new"));
        mRepeatNewEditText = (EditText)view.findViewById(MEResourceUtil.getId(getActivity(), "me_resetpwd_repeat_new"));
        mOldEditClear = (ImageView)view.findViewById(MEResourceUtil.getId(getActivity(), "me_resetpwd_old_clear"));
        mNewEditClear = (ImageView)view.findViewById(MEResourceUtil.getId(getActivity(), "me_resetpwd_new_clear"));
        mRepeatNewEditClear = (ImageView)view.findViewById(MEResourceUtil.getId(getActivity(), "me_resetpwd_repeat_new_clear"));
        mFinishBtn = (Button)view.findViewById(MEResourceUtil.getId(getActivity(), "me_resetpwd_finish"));

        // The listeners use the fields found above, so the views are looked up first.
        initViews();

        return view;
    }

    private void initViews(){
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the same path as the system back key, so MEMainActivity's screen list pops
                // this screen.
                getActivity().onBackPressed();
            }
        });

        mOldEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOldEditText.setText("");
            }
        });

        mNewEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNewEditText.setText("");
            }
        });

        mRepeatNewEditClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRepeatNewEditText.setText("");
            }
        });

        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty old password, an empty new or repeat, and wrong lengths all show the
                // same limit tip; only a mismatch gets its own message.
                if(MEUtils.isNullOrEmpty(mOldEditText.getText().toString())) {
                    METoast.showMessage(getActivity(), MEVar.meUser.getUserLimit().getPwdTip());
                }
                else if(MEUtils.isNullOrEmpty(mNewEditText.getText().toString())
                        || MEUtils.isNullOrEmpty(mRepeatNewEditText.getText().toString())) {
                    // 新密码,重复密码不能为空
                    METoast.showMessage(getActivity(), MEVar.meUser.getUserLimit().getPwdTip());
                }
                else if(!isPwdVaild()) {
                    // 密码不合法
                    METoast.showMessage(getActivity(), MEVar.meUser.getUserLimit().getPwdTip());
                }
                else if(mNewEditText.getText().toString().equals(mRepeatNewEditText.getText().toString())) {
                    // 密码正确,发送请求
                    // the answer may come after the user has left this screen
                    final MEMainActivity activity = (MEMainActivity) getActivity();
                    // The cast needs an MEMainActivity host, and the callback uses this captured
                    // reference rather than getActivity.
                    final MEProgressDialog dialog = MEProgressDialog.createDialog(activity);
                    dialog.show();
                    MECore.instance().reSetPwd(activity, mOldEditText.getText().toString(), mNewEditText.getText().toString(),
                            new MEDelegate.CommonResult(){
                                @Override
                                public void onComplete(MEResult result, Bundle bundle) {
                                    // Dismissed first so the dialog closes on both success and
                                    // failure.
                                    dialog.dismiss();
                                    if(result.isOK()){
                                        // A null result makes updateUser skip error recording. The
                                        // new password is read from the field again when the
                                        // answer arrives and passed as pwd, which updateUser
                                        // hashes.
                                        activity.updateUser(null, bundle, mNewEditText.getText().toString(), null);

                                        METoast.showMessage(activity, activity.getString(MEResourceUtil.getString(activity, "me_reset_pwd_success")));
                                        // Leaves the screen only while this fragment is still
                                        // attached; the toast above is shown either way.
                                        if (getActivity() != null) {
                                            activity.onBackPressed();
                                        }
                                    }
                                    else{
                                        // 重置失败
                                        METoast.showMessage(activity, result.getMsgLocal());
                                    }
                                }
                            });
                }
                else {
                    // 密码不匹配
                    METoast.showMessage(getActivity(), getString(MEResourceUtil.getString(getActivity(), "me_reset_pwd_different_pwd")));
                }
            }
        });
    }

    private boolean isPwdVaild(){
        boolean pwdVaild = true;
        String origin = mNewEditText.getText().toString();
        String repeat = mRepeatNewEditText.getText().toString();
        // Bounds are inclusive: with a minimum of 6 and a maximum of 20, lengths 6 and 20 pass
        // while 5 and 21 fail. Both fields are checked, so a valid new password with a short
        // repeat is rejected here, not reported as a mismatch.
        boolean originLegal = origin.length() >= MEVar.meUser.getUserLimit().getPwdLenMin()
                && origin.length() <= MEVar.meUser.getUserLimit().getPwdLenMax();
        boolean repeatLegal = repeat.length() >= MEVar.meUser.getUserLimit().getPwdLenMin()
                && repeat.length() <= MEVar.meUser.getUserLimit().getPwdLenMax();
        if(!originLegal || !repeatLegal) {
            pwdVaild = false;
        }
        return pwdVaild;
    }
}
