/*
 * Adds only the code and XML-inflation constructors, each passed straight to the AndroidX layout,
 * so layouts can name this class instead.
 */
package com.tuya.speaker.common.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh layout, on the AndroidX one.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
