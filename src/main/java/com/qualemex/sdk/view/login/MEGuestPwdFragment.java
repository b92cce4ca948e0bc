/*
 * Keeps the new-password screen's checks and replaces submit: bindPhoneGuest sends the host's
 * verified phone and code with the chosen password, then login signs in with the phone as name and
 * that password under the same non-cancelable spinner. After login the host's user is updated, a
 * success toast shows and the user center opens.
 */
package com.qualemex.sdk.view.login;

import android.os.Bundle;

import com.qualemex.game.MEResourceUtil;
import com.qualemex.game.MEResult;
import com.qualemex.game.atme.MECore;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.sdk.utils.METoast;
import com.qualemex.sdk.view.MEProgressDialog;

/**
 * 游客绑定手机后设置密码: the phone becomes the account's name.
 */
public class MEGuestPwdFragment extends MEInputPwdFragment {

    @Override protected void submit(final String pwd) {
        final MEProgressDialog dialog = MEProgressDialog.createDialog(getActivity());
        dialog.setCancelable(false);
        dialog.show();
        final MEMainActivity activity = (MEMainActivity) getActivity();
        // Read once so the bind and the following login both use the same phone, even if the
        // host's field changes meanwhile.
        final String phone = activity.mLastVerPhone;
        MECore.instance().bindPhoneGuest(activity, phone, activity.mLastVerCode, pwd, new MEDelegate.CommonResult() {
            @Override public void onComplete(MEResult ret, Bundle info) {
                if (ret.isOK()) {
                    // 用新账号登录, 刷新用户信息
                    login(dialog, activity, phone, pwd);
                } else {
                    dialog.dismiss();
                    METoast.showMessage(activity, ret.getMsgLocal());
                }
            }
        });
    }

    private void login(final MEProgressDialog dialog, final MEMainActivity activity, String phone, final String pwd) {
        MECore.instance().login(phone, pwd, new MEDelegate.CommonResult() {
            @Override public void onComplete(MEResult ret, Bundle info) {
                dialog.dismiss();
                if (ret.isOK()) {
                    // null result: the game is not told of a new login
                    activity.updateUser(null, info, pwd, null);
                    METoast.showMessage(activity, activity.getString(MEResourceUtil.getString(activity, "me_bind_success")));
                    if (getActivity() != null) {
                        // Only reached when still attached; the toast above is shown either way.
                        activity.goToUserCenterFragment();
                    }
                } else {
                    METoast.showMessage(activity, ret.getMsgLocal());
                }
            }
        });
    }
}
