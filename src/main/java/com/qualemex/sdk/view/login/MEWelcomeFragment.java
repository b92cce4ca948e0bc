package com.qualemex.sdk.view.login;

import com.qualemex.sdk.view.MEBaseFragment;

public class MEWelcomeFragment extends MEBaseFragment {
    public enum GOTO_GAME_TYPE {
        REGIESTE_USER
    }
}
