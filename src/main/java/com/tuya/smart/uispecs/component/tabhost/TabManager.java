/*
 * Shows one fragment at a time in a container view, driven by a TabHost whose own tab bodies are
 * empty views. addTab records each tag with its fragment class and arguments. When the host
 * reports a tab change, onTabChanged first offers it to the optional listener; otherwise setTab
 * detaches the previous fragment and adds or reattaches the new one. mTabs and mLastTab are the
 * shared state, and onDestroy releases them.
 */
package com.tuya.smart.uispecs.component.tabhost;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

public class TabManager implements TabHost.OnTabChangeListener {

    private FragmentActivity mActivity;
    /**
     * Keyed by the TabSpec tag, which is also the fragment tag used both for lookup and when
     * adding the fragment.
     */
    private final HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
    private TabHost mTabHost;
    private final int mContainerId;
    /**
     * Tab whose fragment is attached now; null before the first switch, after a switch to an
     * unknown tag and after onDestroy.
     */
    TabInfo mLastTab;

    private OnTabChangListener mTabChangListener;

    public TabManager(FragmentActivity activity,
                      TabHost tabHost, int containerId) {
        this.mActivity = activity;
        this.mTabHost = tabHost;
        this.mContainerId = containerId;
        this.mTabHost.setOnTabChangedListener(this);
    }

    public void addTab(TabHost.TabSpec spec, Class<?> clss,
                       Bundle args)
    {
        // The host needs content for each tab, but the real page is the fragment shown in
        // mContainerId, so the tab body is a blank view.
        spec.setContent(new DummyTabFactory(this.mActivity));
        String tag = spec.getTag();
        TabInfo info = new TabInfo(tag, clss, args);
        // A fragment with this tag may already exist, for example one the fragment manager
        // restored; it is detached so it stays hidden until its tab is chosen, and setTab later
        // reattaches it instead of creating a new one.
        info.fragment = this.mActivity.getSupportFragmentManager()
                .findFragmentByTag(tag);
        if ((info.fragment != null) && (!info.fragment.isDetached()))
        {
            FragmentTransaction transaction = this.mActivity.getSupportFragmentManager()
                    .beginTransaction();
            transaction.detach(info.fragment);
            transaction.commitAllowingStateLoss();
        }
        // Stored before the host adds the tab, so a change the host reports for this tag during
        // addTab finds its entry.
        this.mTabs.put(tag, info);
        mTabHost.addTab(spec);
    }

    public TabInfo getTab(String tag) {
        return mTabs.get(tag);
    }

    @Override
    public void onTabChanged(String tag)
    {
        TabInfo newTab = this.mTabs.get(tag);
        boolean handle = false;
        if(mTabChangListener != null) {
            // Returning true vetoes the switch: no fragment changes and mLastTab keeps the
            // previous tab.
            handle = mTabChangListener.change(tag, newTab);

        }
        if (handle) {
            return;
        }

        // Reselecting the current tab does nothing; an unknown tag gives null, which detaches the
        // current fragment and leaves none shown.
        if (this.mLastTab != newTab)
            setTab(newTab);

    }

    private void setTab(TabInfo tab)
    {
        FragmentTransaction ft = this.mActivity.getSupportFragmentManager()
                .beginTransaction();
        if ((this.mLastTab != null) && (this.mLastTab.fragment != null)) {
            ft.detach(this.mLastTab.fragment);
        }
        if (tab != null) {
            if (tab.fragment == null) {
                // The first selection of a tab builds its fragment from the class and args and
                // adds it under the tag; later selections only attach the kept instance.
                tab.fragment = Fragment.instantiate(this.mActivity,
                        tab.clss.getName(), tab.args);
                ft.add(this.mContainerId, tab.fragment, tab.tag);
            } else {
                ft.attach(tab.fragment);
            }
        }
        this.mLastTab = tab;
        ft.commitAllowingStateLoss();
        // Applies the commit at once, so the new fragment is in place when onTabChanged returns.
        this.mActivity.getSupportFragmentManager().executePendingTransactions();
    }

    public interface OnTabChangListener {
        boolean change(String tag, TabInfo newtab);
    }

    public void setOnTabChangListener(final OnTabChangListener listener) {
        mTabChangListener = listener;
    }

    public TabInfo getCurrentTab() {
        return mLastTab;
    }

    static class DummyTabFactory implements TabHost.TabContentFactory
    {
        private final Context mContext;

        public DummyTabFactory(Context context) {
            this.mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(this.mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }

    }
    public static final class TabInfo
    {
        public final String tag;
        private Class<?> clss = null;
        public Bundle args;
        public Fragment fragment;

        public TabInfo(String tag, Class<?> clss, Bundle args)
        {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }


    }

    /**
     * Afterwards mActivity and mTabHost are null, so no tab can be added or switched. Each
     * fragment gets onDetach called directly, outside any fragment transaction.
     */
    public void onDestroy() {
        for(String key : mTabs.keySet()) {
            TabInfo tabInfo = mTabs.get(key);
            if(null != tabInfo.fragment)
                tabInfo.fragment.onDetach();
            tabInfo.fragment = null;
            tabInfo.clss = null;
            tabInfo.args = null;
        }
        mTabs.clear();
        mTabChangListener = null;
        if(null != mLastTab) {
            mLastTab.fragment = null;
            mLastTab.args = null;
            mLastTab.clss = null;
        }
        mLastTab = null;
        mActivity = null;
        if(null != mTabHost) {
            mTabHost.setOnTabChangedListener(null);
            mTabHost.removeAllViewsInLayout();
            mTabHost = null;
        }

    }

}
