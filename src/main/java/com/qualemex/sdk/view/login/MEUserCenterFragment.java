/*
 * Shows the signed-in user's account panel: the name, the balance, a guest marker, and buttons to
 * bind a phone, change the password, log out or close. onCreateView only looks up the views.
 * onResume calls initViews on every resume, which reads MEVar.meUser to set the text, visibility
 * and click listeners, so the panel reflects any change made on another screen. Logout calls
 * MECore first; only on success does it log out of the game proxy, clear the auto-login flag and
 * move to account login.
 */
package com.qualemex.sdk.view.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualemex.game.MEGameProxy;
import com.qualemex.game.MEResourceUtil;
import com.qualemex.game.MEResult;
import com.qualemex.game.MEVar;
import com.qualemex.game.atme.MECore;
import com.qualemex.game.atme.MEDelegate;
import com.qualemex.sdk.utils.METoast;
import com.qualemex.sdk.view.MEBaseFragment;

public class MEUserCenterFragment extends MEBaseFragment {
    private TextView mUserName;
    private ImageView mGuestIcon;
    private View mPhoneBtn;
    private View mChangePwdBtn;
    private View mLogoutBtn;
    private ImageView mCloseBtn;
    private TextView mBlanceView;

    @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_user_center_layout"), container, false);
        mUserName = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_username"));
        mGuestIcon = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_guest_icon"));
        mPhoneBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_bind_or_change"));
        mChangePwdBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_change_pwd"));
        mLogoutBtn = view.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_logout"));
        mCloseBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_colse"));
        mBlanceView = (TextView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_user_center_blance"));
        return view;
    }

    @Override public void onResume() {
        // Runs before super.onResume and on every resume, so the name, balance and button states
        // are rebuilt from MEVar.meUser each time the panel returns.
        initViews();
        super.onResume();
    }

    private void initViews() {
        String name = MEVar.meUser.getName();
        // Names longer than 11 characters become the first five, "..." and the last five, which is
        // 13 characters. A 15-character name therefore shows its characters 1–5 and 11–15; names
        // of 11 or fewer are shown whole.
        if (name.length() > 11) {
            name = name.substring(0, 5) + "..." + name.substring((name.length() - 5), name.length());
        }
        mUserName.setText(name);
        // The balance is passed as the format argument to the "me_mi" string resource.
        mBlanceView.setText(getString(MEResourceUtil.getString(getActivity(), "me_mi"), MEVar.meUser.getBlance()));
        mPhoneBtn.setVisibility(MEVar.meUser.hasBindMobile() ? View.GONE : View.VISIBLE);
        // Trial users get no change-password button. INVISIBLE, unlike GONE, keeps the guest
        // icon's layout space for non-trial users.
        mChangePwdBtn.setVisibility(MEVar.meUser.getIsTrial() ? View.GONE : View.VISIBLE);
        mGuestIcon.setVisibility(MEVar.meUser.getIsTrial() ? View.VISIBLE : View.INVISIBLE);
        mPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // This button is visible only when no mobile is bound. Trial users go to the guest
                // bind flow and others to the regular bind flow.
                if (MEVar.meUser.getIsTrial()){
                    ((MEMainActivity) getActivity()).goToGuestBindFragment();
                }else {
                    ((MEMainActivity) getActivity()).goToBindFragment();
                }
            }
        });
        mChangePwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (!MEVar.meUser.getIsTrial()){
                    ((MEMainActivity) getActivity()).goToResetPwdFragment();
                }else {
                    ((MEMainActivity) getActivity()).goToGuideBindFragment();
                }

            }
        });
        mLogoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The activity is captured before the asynchronous logout, so the callback can use
                // it even after the fragment detaches.
                final MEMainActivity activity = (MEMainActivity) getActivity();
                MECore.instance().logout(new MEDelegate.CommonResult() {
                    @Override public void onComplete(MEResult ret, Bundle info) {
                        if (ret.isOK()){
                            MEGameProxy.instance().logout(activity, null);
                            // Writes false to the "is_auto_login" key in the preferences file of
                            // the same name. commit writes it synchronously, so any later read of
                            // this flag sees false.
                            SharedPreferences sp = activity.getSharedPreferences("is_auto_login", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("is_auto_login", false);
                            editor.commit();
                            // The game-proxy logout and the preference write happen even if the
                            // fragment has detached; only the navigation to account login is
                            // skipped.
                            if (getActivity() != null) {
                                activity.goToAccountLoginFragment();
                            }
                        }else {
                            METoast.showMessage(activity, ret.getMsgLocal());
                        }
                    }
                });
            }
        });
        // Closing finishes the whole host activity, not just this fragment.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ((MEMainActivity)getActivity()).finish();
            }
        });
    }
}
