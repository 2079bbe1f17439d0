/*
 * Stand-in for the maker's UI-spec scroll manager of a pager with several pages (not served):
 * swipes turn pages only when there is more than one.
 */
package com.tuya.smart.uispecs.component;

import androidx.viewpager.widget.ViewPager;

public class MultiScrollManager implements IScrollManager {

    private final ViewPager viewPager;

    public MultiScrollManager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public boolean canScroll() {
        return viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1;
    }
}
