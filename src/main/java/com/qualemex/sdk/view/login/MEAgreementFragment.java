/*
 * Static agreement screen whose only logic is a back button that calls the host's onBackPressed to
 * leave it; nothing is requested or stored here.
 */
package com.qualemex.sdk.view.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qualemex.game.MEResourceUtil;
import com.qualemex.sdk.view.MEBaseFragment;

/**
 * 用户协议
 */
public class MEAgreementFragment extends MEBaseFragment {
    private ImageView mBackBtn;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MEResourceUtil.getLayout(getActivity(), "me_fragment_agreement_layout"), container, false);
        mBackBtn = (ImageView) view.findViewById(MEResourceUtil.getId(getActivity(), "me_agreement_back"));
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }
}
