package com.syteno.stencil.base.fragment;

import androidx.fragment.app.Fragment;

import com.tuya.smart.uispecs.component.ProgressUtils;

/**
 * Base of the app's fragments: each names its page for page statistics, shows the loading view
 * of its screen and closes its screen when its presenter asks.
 */
public class BaseFragment extends Fragment {

    /** The toolbar that the fragment's view holds as toolbar_top_view, and its title colour (0: as styled). */
    protected androidx.appcompat.widget.Toolbar mToolBar;
    protected int mTitleColor;

    protected void initToolbar(android.view.View root) {
        if (mToolBar == null) {
            mToolBar = root.findViewById(com.syteno.stencil.R.id.toolbar_top_view);
        }
    }

    protected void setTitle(String title) {
        if (mToolBar != null) {
            mToolBar.setTitle(title);
            if (mTitleColor != 0) {
                mToolBar.setTitleTextColor(mTitleColor);
            }
        }
    }

    /** Shows the back arrow, which runs the listener. */
    protected void setDisplayHomeAsUpEnabled(android.view.View.OnClickListener listener) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(com.syteno.stencil.R.drawable.tysmart_back);
            mToolBar.setNavigationOnClickListener(listener);
        }
    }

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
