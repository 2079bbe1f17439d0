package com.syteno.stencil.base.fragment;

import androidx.fragment.app.Fragment;

import com.tuya.smart.uispecs.component.ProgressUtils;

/**
 * Base of the app's fragments: each names its page for page statistics, shows the loading view
 * of its screen and closes its screen when its presenter asks.
 */
public class BaseFragment extends Fragment {

    protected String getPageName() {
        return getClass().getSimpleName();
    }

    public void showLoading() {
        ProgressUtils.showLoadViewInPage(getActivity());
    }

    public void hideLoading() {
        ProgressUtils.hideLoadingViewInPage();
    }

    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
