/*
 * Feeds a fixed list of fragments to a view pager, so page i is fragment i of that list.
 */
package com.tuya.smart.panel.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** The pages of the multi-switch link screen: one fragment per switch. */
public class PanelSwitchViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as passed; getCount reads its size on each call.
     */
    private final List<? extends Fragment> mFragments;

    public PanelSwitchViewPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
