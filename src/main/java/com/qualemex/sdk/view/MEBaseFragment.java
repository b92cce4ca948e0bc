package com.qualemex.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.qualemex.game.MEResourceUtil;
import com.qualemex.game.MEResult;
import com.qualemex.game.atme.MECore;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.sdk.utils.METoast;

/**
 * Base of the screens that MEMainActivity shows.
 */
public class MEBaseFragment extends Fragment {

    /** Asks the platform to send an SMS code of the type, under the spinner; its answer is toasted. */
    protected void sendCode(String to, int type) {
        final Activity activity = getActivity();
        final MEProgressDialog dialog = MEProgressDialog.createDialog(activity);
        dialog.show();
        MECore.instance().sendAuthCode(activity, to, type, new MEDelegate.CommonResult() {
            @Override public void onComplete(MEResult ret, Bundle info) {
                dialog.dismiss();
                if (ret.isOK()) {
                    METoast.showMessage(activity,
                        activity.getString(MEResourceUtil.getString(activity, "me_code_sent")));
                } else {
                    METoast.showMessage(activity, ret.getMsgLocal());
                }
            }
        });
    }
}
