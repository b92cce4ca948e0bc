package com.qualemex.sdk.view;

import android.support.v4.app.Fragment;

/**
 * Base of the screens that MEMainActivity shows.
 */
public class MEBaseFragment extends Fragment {
}
