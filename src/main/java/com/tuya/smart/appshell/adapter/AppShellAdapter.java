/*
 * Backs the shell's pager with a growing list of tab fragments, one page per fragment in list
 * order.
 */
package com.tuya.smart.appshell.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The shell pager's pages: one fragment per tab.
 */
public class AppShellAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();

    public AppShellAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragments(List<Fragment> fragments) {
        // Appends rather than replaces, so calling twice duplicates tabs.
        mFragments.addAll(fragments);
        // Tells the pager to recount pages after the list grows.
        notifyDataSetChanged();
    }

    public List<Fragment> getFragments() {
        // The live list: changes made through it bypass notifyDataSetChanged.
        return mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below getCount().
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
