/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served on Maven Central):
 * the members the React Native chart views call.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;

/** A bar chart whose bars run across: the x axis goes down the left side. */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    @Override
    protected boolean isHorizontal() {
        return true;
    }
}
