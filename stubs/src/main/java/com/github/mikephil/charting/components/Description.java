/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served on Maven Central):
 * the members the React Native chart views call.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.MPPointF;

/** A text drawn in a corner of the chart, or at a given position. */
public class Description extends ComponentBase {
    private String mText = "Description Label";
    private MPPointF mPosition;

    public void setText(String text) { mText = text; }
    public String getText() { return mText; }
    public void setPosition(float x, float y) { mPosition = new MPPointF(x, y); }
    public MPPointF getPosition() { return mPosition; }
}
