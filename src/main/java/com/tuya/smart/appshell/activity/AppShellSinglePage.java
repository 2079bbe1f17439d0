/*
 * Shows a single fragment: the presenter's first fragment is added straight into fl_main, with no
 * pager or nav bar, and onItem does nothing.
 */
package com.tuya.smart.appshell.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.presenter.AppShellPresenter;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.ArrayList;
import java.util.List;

public class AppShellSinglePage extends AppShellPage implements IAppShellView {

    private AppShellPresenter mPresenter;
    private Fragment baseFragment;

    public AppShellSinglePage(FragmentActivity activity, AppShellConfig config, int contentId) {
        super(activity, config, contentId);
        initView(config);
    }

    private void initView(AppShellConfig config) {
        mPresenter = new AppShellPresenter(this, config);
        // Takes index 0, so the presenter must supply at least one fragment or this throws.
        baseFragment = mPresenter.getFragments().get(0);
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state. The fragment's toString serves as its tag.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fl_main, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public List<Fragment> getFragments() {
        // Builds a new one-element list on each call.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(baseFragment);
        return fragments;
    }

    @Override
    public Fragment getCurrentFragment() {
        return baseFragment;
    }

    @Override
    public void onItem(int id, boolean isSelect) {

    }
}
