package com.syteno.stencil.base.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: each names its page for page statistics.
 */
public class BaseFragment extends Fragment {

    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
