/*
 * Builds a tab-strip title view and connects the PagerTab in it to the given ViewPager. The view
 * is inflated and connected once in the constructor, and getContentView returns that same instance
 * each time.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.tab.PagerTab;

import java.lang.ref.WeakReference;

public class TitleTabManager implements ITitleManager {
    private WeakReference<Context> activityWeakReference;
    private View mContentView;
    private ViewPager mViewPager;
    private int tabSize;

    public TitleTabManager(Context context, ViewPager viewPager, int tabSize) {
        this.activityWeakReference = new WeakReference<>(context);
        this.mViewPager = viewPager;
        this.tabSize = tabSize;

        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uispecs_layout_family_dialog_title_pagertab, null);

        initView();
    }

    private void initView() {
        PagerTab mPagertab = mContentView.findViewById(R.id.pagertab);
        // The pager link is made once, at construction, so later calls reuse this
        // already-connected tab strip.
        mPagertab.setViewPager(mViewPager);
    }


    @Override
    public void onDestroy() {
        // Releases only the context reference; the link between the tab strip and the pager stays.
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView() {
        return mContentView;
    }
}
