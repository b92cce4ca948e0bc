/*
 * Prompt screen with two exits and no requests: back leaves through the host's onBackPressed, and
 * the bind button opens the guest bind screen that starts the verify, set-password and login chain
 * of MEGuestBindFragment and MEGuestPwdFragment.
 */
package com.qualemex.sdk.view.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.qualemex.game.MEResourceUtil;
import com.qualemex.sdk.view.MEBaseFragment;

/**
 * 引导游客先绑定手机
 */
public class MEGuidebindFragment extends MEBaseFragment {
    private ImageView mBackBtn;
    private Button mBindBtn;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_guide_bind_layout"), container, false);
        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_guide_bind_back"));
        mBindBtn = (Button) view.findViewById(MEResourceUtil.getId(getActivity(), "me_guide_bind_btn"));

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Navigation only; no input is checked here.
        mBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ((MEMainActivity) getActivity()).goToGuestBindFragment();
            }
        });
        return view;
    }
}
