/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served on Maven Central):
 * the members the React Native chart views call.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** A line across the chart at one value of an axis, with a label. */
public class LimitLine extends ComponentBase {
    private final float mLimit;
    private String mLabel = "";
    private int mLineColor = Color.rgb(237, 91, 91);

    public LimitLine(float limit) {
        mLimit = limit;
    }

    public float getLimit() { return mLimit; }
    public void setLabel(String label) { mLabel = label == null ? "" : label; }
    public String getLabel() { return mLabel; }
    public void setLineColor(int color) { mLineColor = color; }
    public int getLineColor() { return mLineColor; }

    @Override
    public boolean equals(Object o) {
        return o instanceof LimitLine && ((LimitLine) o).mLimit == mLimit && ((LimitLine) o).mLabel.equals(mLabel);
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(mLimit) * 31 + mLabel.hashCode();
    }
}
