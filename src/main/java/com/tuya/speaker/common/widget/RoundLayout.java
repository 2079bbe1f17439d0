/*
 * Clips children to the view's rounded outline instead of drawing a rounded background. The corner
 * radius is fixed when the view is constructed.
 */
package com.tuya.speaker.common.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout whose content is clipped to rounded corners (8dp).
 */
public class RoundLayout extends LinearLayout {

    public RoundLayout(Context context) {
        this(context, null);
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 8dp to pixels; at density 3.0 this gives a 24 px radius.
        float radius = 8 * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Width and height are read each time the outline is asked for, so the rounding
                // follows later size changes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
