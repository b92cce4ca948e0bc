/*
 * Runs the automatic login and sends the user to the welcome page or the account login page. It
 * picks the newest stored account if that account can log in, and otherwise the newest stored user
 * of any kind. It shows that user's name, then logs in with the stored password, which is sent as
 * it is stored. On success the answer goes through the host activity's updateUser before the
 * welcome page opens. On failure the user sees a toast and then the account login page with the
 * name filled in.
 */
package com.qualemex.sdk.view.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualemex.game.MEResourceUtil;
import com.qualemex.game.MEResult;
import com.qualemex.game.MEUser;
import com.qualemex.game.atme.MECore;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.sdk.utils.METoast;
import com.qualemex.sdk.view.MEBaseFragment;

/**
 * 自动登录: logs in the last stored account with its stored (already hashed) password.
 */
public class MELoginingFragment extends MEBaseFragment {
    private TextView mNameText;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_logining_layout"), container, false);
        mNameText = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_logining_name"));

        // 优先使用账号, 否则使用任意可登录的用户
        MEUser user = MECore.instance().getLastAccountUserEntity(getActivity());
        // The newest account row is used only when couldLogin allows it; otherwise the newest
        // stored user of any kind takes its place, such as a guest.
        if (!user.couldLogin()) {
            user = MECore.instance().getLastAnyUserEntity(getActivity());
        }
        final String name = user.getName();
        final String pwd = user.getPass();
        mNameText.setText(getString(MEResourceUtil.getString(getActivity(), "me_logining_tip"), name));

        // The activity is taken now so the callback can still reach it after the fragment is
        // detached, when getActivity() would give null.
        final MEMainActivity activity = (MEMainActivity) getActivity();
        // name and pwd are final copies, so the callback sends the same values that were shown and
        // posted even if the stored rows change during the request.
        MECore.instance().loginWithPasswordEncrypted(name, pwd, new MEDelegate.CommonResult() {
            @Override public void onComplete(MEResult ret, Bundle info) {
                if (ret.isOK()) {
                    // The password is already hashed: updateUser keeps it from the bundle for a guest,
                    // and an account's stored row stays as it is.
                    info.putString("password", pwd);
                    // updateUser runs even if the fragment is gone, so the login is recorded
                    // whatever the screen's state.
                    activity.updateUser(ret, info, null, null);
                    // The page changes only while the fragment is still attached.
                    if (getActivity() != null) {
                        activity.goToWelcomeFragment(MEWelcomeFragment.GOTO_GAME_TYPE.LOGIN_USER);
                    }
                } else {
                    METoast.showMessage(activity, ret.getMsgLocal());
                    if (getActivity() != null) {
                        // The failed name fills in the account login page; the second argument is
                        // left null.
                        activity.goToAccountLoginFragment(name, null);
                    }
                }
            }
        });
        return view;
    }
}
