/*
 * A horizontal LinearLayout of round dots. createIndicators rebuilds one dot per page, each with
 * its own oval GradientDrawable. updateIndicators recolours the dots so only the one at the given
 * index is dark grey.
 */
package com.tuya.smart.panel.base.view.horizontalPage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one a page; the current page's dot is dark.
 */
public class CircleIndicator extends LinearLayout {

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void createIndicators(int count, int current) {
        removeAllViews();
        // 6 dp in pixels; at density 3 this gives 18 px dots with 9 px margins on each side.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            dot.setBackground(circle);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        updateIndicators(current);
    }

    public void updateIndicators(int index) {
        // The cast holds only because createIndicators gives every dot a GradientDrawable
        // background. An index outside 0..count-1 leaves every dot light grey.
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == index ? Color.DKGRAY : Color.LTGRAY);
        }
    }
}
