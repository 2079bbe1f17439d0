package com.tuya.smart.appshell.presenter;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tuya.smart.api.tab.BaseTabWidget;
import com.tuya.smart.api.tab.ITabChangeListener;
import com.tuya.smart.api.tab.ITabGetter;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.view.IAppShellView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds each tab's indicator and page from its getter, turns tab clicks into page changes and
 * tells the tabs when they are entered and left.
 */
public class AppShellPresenter {

    private final IAppShellView mView;
    private final List<ITabGetter> mTabGetters = new ArrayList<>();
    private final List<View> mItemViews = new ArrayList<>();
    // The tabs that have a page, in page order, with their indicators.
    private final List<ITabGetter> mFragmentTabGetters = new ArrayList<>();
    private final List<View> mFragmentTabViews = new ArrayList<>();
    private final List<Fragment> mFragments = new ArrayList<>();
    private int mCurrentIndex = -1;

    public AppShellPresenter(IAppShellView view, AppShellConfig config) {
        mView = view;
        for (TabConfig tabConfig : config.mTabConfigs) {
            ITabGetter getter = tabConfig.tabGetter;
            View itemView = getter.getIndicatorView(view.getContext());
            mTabGetters.add(getter);
            mItemViews.add(itemView);
            Fragment fragment = getter.getFragment();
            if (fragment != null) {
                mFragmentTabGetters.add(getter);
                mFragmentTabViews.add(itemView);
                mFragments.add(fragment);
            }
        }
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    public List<View> getItemViews() {
        return mItemViews;
    }

    public List<View> getFragmentTabViews() {
        return mFragmentTabViews;
    }

    /**
     * Shows the page at index; -1 (no tab asked for) shows the first.
     */
    public void showTab(int index, boolean showAnimation) {
        if (index < 0 || index >= mFragments.size()) {
            index = 0;
        }
        mView.onItem(index, showAnimation);
        onFragmentPageSelected(index);
    }

    /**
     * A tab widget may take the click itself; otherwise a tab with a page shows it.
     */
    public void onTabClick(Activity activity, View view, boolean showAnimation) {
        int position = mItemViews.indexOf(view);
        if (position < 0) {
            return;
        }
        ITabGetter getter = mTabGetters.get(position);
        if (getter instanceof BaseTabWidget && ((BaseTabWidget) getter).onTabClick(view)) {
            return;
        }
        int index = mFragmentTabViews.indexOf(view);
        if (index >= 0) {
            showTab(index, showAnimation);
        }
    }

    /**
     * The pager shows page position: the tab left is told before the tab entered.
     */
    public void onFragmentPageSelected(int position) {
        if (position == mCurrentIndex) {
            return;
        }
        if (mCurrentIndex >= 0 && mFragmentTabGetters.get(mCurrentIndex) instanceof ITabChangeListener) {
            ((ITabChangeListener) mFragmentTabGetters.get(mCurrentIndex)).onLeave();
        }
        mCurrentIndex = position;
        if (mFragmentTabGetters.get(position) instanceof ITabChangeListener) {
            ((ITabChangeListener) mFragmentTabGetters.get(position)).onEnter();
        }
    }
}
