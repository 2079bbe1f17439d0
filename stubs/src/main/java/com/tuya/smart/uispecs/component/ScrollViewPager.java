/*
 * Stand-in for the maker's UI-spec pager (not served): a ViewPager whose swipes its scroll
 * manager allows or stops.
 */
package com.tuya.smart.uispecs.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollViewPager extends ViewPager {

    private IScrollManager scrollManager;

    public ScrollViewPager(Context context) {
        super(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIScrollManager(IScrollManager scrollManager) {
        this.scrollManager = scrollManager;
    }

    private boolean canScroll() {
        return scrollManager == null || scrollManager.canScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll() && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll() && super.onTouchEvent(ev);
    }
}
