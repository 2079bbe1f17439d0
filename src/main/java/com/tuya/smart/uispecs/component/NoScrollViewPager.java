package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A pager that swipes don't turn: its pages change only through setCurrentItem (the app shell's
 * pager with swiping off).
 */
public class NoScrollViewPager extends com.tuya.smart.appshell.widget.NoScrollViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
        setScrollEnabled(false);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollEnabled(false);
    }
}
