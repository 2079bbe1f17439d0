/*
 * A NestedScrollView subclass that only forwards the three standard view constructors to its
 * parent, so it adds no behavior of its own and can be declared in layout XML.
 */
package com.tuya.speaker.scene.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class NoInterceptScrollView extends NestedScrollView {

    public NoInterceptScrollView(Context context) {
        super(context);
    }

    public NoInterceptScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoInterceptScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
