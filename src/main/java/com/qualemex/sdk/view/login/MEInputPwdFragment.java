package com.qualemex.sdk.view.login;

import com.qualemex.sdk.view.MEBaseFragment;

public class MEInputPwdFragment extends MEBaseFragment {
}
