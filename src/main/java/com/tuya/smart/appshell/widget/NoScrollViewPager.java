/*
 * A ViewPager whose swiping can be switched off.
 */
package com.tuya.smart.appshell.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off, so that pages change only through setCurrentItem.
 */
public class NoScrollViewPager extends ViewPager {

    /**
     * True by default, so the pager swipes like a plain ViewPager until this is turned off.
     */
    private boolean mScrollEnabled = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        mScrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, super is never called and false lets touches reach child views, so no
        // drag can start.
        return mScrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Likewise unconsumed when disabled, so a touch landing on the pager itself does nothing.
        return mScrollEnabled && super.onTouchEvent(ev);
    }
}
