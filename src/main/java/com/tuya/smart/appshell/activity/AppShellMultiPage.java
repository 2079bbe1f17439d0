/*
 * Shows several tab fragments in a pager, with a separate nav bar. The constructor inflates its
 * layout into the given container, builds the presenter, builds an adapter over the presenter's
 * fragments, fills the nav bar with the presenter's views, and then picks the starting tab. Nav
 * bar clicks go to the presenter, and onItem moves both the bar and the pager. Pager selections
 * update the bar and notify the presenter.
 */
package com.tuya.smart.appshell.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.api.tab.bar.INavBar;
import com.tuya.smart.appshell.R;
import com.tuya.smart.appshell.adapter.AppShellAdapter;
import com.tuya.smart.appshell.config.AppShellConfig;
import com.tuya.smart.appshell.config.TabConfig;
import com.tuya.smart.appshell.presenter.AppShellPresenter;
import com.tuya.smart.appshell.view.IAppShellView;
import com.tuya.smart.appshell.widget.NoScrollViewPager;
import com.tuya.smart.tab.TuyaTabConfig;

import java.util.List;

public class AppShellMultiPage extends AppShellPage implements IAppShellView, ViewPager.OnPageChangeListener {

    private static final String TAG = "AppShellMultiPage";
    private AppShellPresenter mPresenter;
    private AppShellAdapter mAdapter;
    private NoScrollViewPager mAppShellViewPager;
    private FragmentActivity mActivity;
    private AppShellConfig mConfig;
    private INavBar mNarBar;
    private boolean showTabAnimation = false;

    AppShellMultiPage(FragmentActivity activity, AppShellConfig config, int contentId) {
        super(activity, config, contentId);
        mActivity = activity;
        mConfig = config;
        initView(contentId);
        // Read after initView, so the TuyaTabConfig flag replaces the false default.
        // setShowTabAnimation can still override it.
        showTabAnimation = TuyaTabConfig.getInstance().isShowTabSwitchAnimation();
    }

    @Override
    public void setShowTabAnimation(boolean isShowAnimation) {
        showTabAnimation = isShowAnimation;
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        mAppShellViewPager.setOffscreenPageLimit(limit);
    }

    @Override
    public void setDivider(int padding, int color) {
        super.setDivider(padding, color);
        mNarBar.setDivider(padding, color);
    }

    @Override
    public void setTabBackgroundColor(int color) {
        super.setTabBackgroundColor(color);
        mNarBar.setTabBackgroundColor(color);
    }

    private void initView(int contentId) {
        ViewGroup stubContainer = (ViewGroup) activity.findViewById(contentId);
        mActivity.getLayoutInflater().inflate(R.layout.appshell_activity_multi_page, stubContainer, true);
        // Order matters. The presenter must exist before containerInit and navbarInit read its
        // fragments and views. The pager must exist before navbarInit adds the page listener. Tab
        // selection runs last, once both the pager and the bar exist.
        initPresenter(mConfig);
        containerInit();
        navbarInit();
        tabSelectInit();
    }

    private void containerInit() {
        mAdapter = new AppShellAdapter(mActivity.getSupportFragmentManager());
        mAdapter.addFragments(mPresenter.getFragments());
        mAppShellViewPager = (NoScrollViewPager) mActivity.findViewById(R.id.app_shell_container);
        mAppShellViewPager.setScrollEnabled(false);
        mAppShellViewPager.setAdapter(mAdapter);
    }

    private void navbarInit() {
        ViewGroup navBarContainer = (ViewGroup) mActivity.findViewById(R.id.ll_narbar);
        mNarBar = TuyaTabConfig.getInstance().getNavBar();
        mNarBar.onCreateView(mActivity, navBarContainer);
        mNarBar.init(mPresenter.getItemViews(), mPresenter.getFragmentTabViews());
        mNarBar.setNavOnClickListener(mClickListener);
        // Sends every pager selection change to onPageSelected, which keeps the bar and the
        // presenter in step.
        mAppShellViewPager.addOnPageChangeListener(this);
    }


    private void initPresenter(AppShellConfig config) {
        mPresenter = new AppShellPresenter(this, config);
    }

    private void tabSelectInit() {
        // A missing or empty "tab" extra gives -1 to showTab. So does a name that matches no
        // TabConfig, because getTabIndex then returns -1.
        final String tabName = this.mActivity.getIntent().getStringExtra("tab");
        if (!TextUtils.isEmpty(tabName)) {
            mPresenter.showTab(getTabIndex(tabName), false);
        } else {
            mPresenter.showTab(-1, false);
        }
    }

    /**
     * Linear scan by name that returns the first match's declared index field, not its position in
     * the list, or -1 when no tab matches.
     */
    private int getTabIndex(final String tabName) {
        for (TabConfig tabConfig : mConfig.mTabConfigs) {
            if (TextUtils.equals(tabName, tabConfig.name))
                return tabConfig.index;
        }
        return -1;
    }

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passes the current flag, so clicks follow any setShowTabAnimation call.
            mPresenter.onTabClick(mActivity, v, showTabAnimation);
        }
    };


    @Override
    public void onItem(int index, boolean isSelect) {
        // isSelect is reused as the pager's smooth-scroll flag.
        mNarBar.onItem(index, isSelect);
        mAppShellViewPager.setCurrentItem(index, isSelect);
    }

    @Override
    public void onNewIntent(Intent intent) {
        final String tabName = intent.getStringExtra("tab");
        if (!TextUtils.isEmpty(tabName)) {
            int tabIndex = getTabIndex(tabName);
            // Unlike start-up, an unknown or missing name here leaves the current tab unchanged.
            if (tabIndex >= 0) {
                mPresenter.showTab(tabIndex, false);
            }
        }
    }

    @Override
    public List<Fragment> getFragments() {
        return mAdapter.getFragments();
    }

    @Override
    public Fragment getCurrentFragment() {
        final int currentItem = mAppShellViewPager.getCurrentItem();
        return mAdapter.getItem(currentItem);
    }

    @Override
    public int getCurrentItem() {
        return mAppShellViewPager.getCurrentItem();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Runs for any selection change, including setCurrentItem from onItem. It marks the bar
        // with false and then tells the presenter the new position.
        mNarBar.onItem(position, false);
        mPresenter.onFragmentPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
