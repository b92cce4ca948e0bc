/*
 * Reuses the bind screen's layout, phone and code checks and code sending, but relabels the bind
 * button and replaces submit so the code is only verified with verVerCode under CODE_TYPE_BIND. On
 * success phone and code go to the host's goToGuestPwdFragment, where the binding itself is done.
 */
package com.qualemex.sdk.view.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualemex.game.MEResourceUtil;
import com.qualemex.game.MEResult;
import com.qualemex.game.atme.MECore;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.sdk.utils.METoast;
import com.qualemex.sdk.view.MEProgressDialog;

/**
 * 游客绑定手机, 密码在下一步设置: the bind screen, whose code is checked before the password is set.
 */
public class MEGuestBindFragment extends MEBindFragment {

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the layout and assigns mBindBtn, so relabeling must follow this
        // call.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mBindBtn.setText(MEResourceUtil.getString(getActivity(), "me_next"));
        return view;
    }

    @Override protected void submit(final String phone, final String code) {
        final MEMainActivity activity = (MEMainActivity) getActivity();
        final MEProgressDialog dialog = MEProgressDialog.createDialog(activity);
        dialog.show();
        // Verification only: no binding happens and MEVar.meUser's mobile is left untouched at
        // this step.
        MECore.instance().verVerCode(activity, phone, code, CODE_TYPE_BIND, new MEDelegate.CommonResult() {
            @Override public void onComplete(MEResult ret, Bundle info) {
                dialog.dismiss();
                if (ret.isOK()) {
                    if (getActivity() != null) {
                        activity.goToGuestPwdFragment(phone, code);
                    }
                } else {
                    METoast.showMessage(activity, ret.getMsgLocal());
                }
            }
        });
    }
}
