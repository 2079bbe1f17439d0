/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served on Maven Central):
 * the members the React Native chart views call.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** A line through its entries, with circles at the values and an optional fill below. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    public enum Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    private Mode mMode = Mode.LINEAR;
    private float mCubicIntensity = 0.2f;
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private int mCircleColor = Color.rgb(140, 234, 255);
    private int mCircleColorHole = Color.WHITE;
    private float mCircleRadius = 4f;
    private boolean mDrawFilled;
    private int mFillColor = Color.rgb(140, 234, 255);
    private Drawable mFillDrawable;
    private boolean mDrawVerticalHighlight = true;
    private boolean mDrawHorizontalHighlight = true;
    private float mHighlightLineWidth = 0.5f;
    private float[] mHighlightDash;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setMode(Mode mode) { mMode = mode; }
    public Mode getMode() { return mMode; }
    public void setCubicIntensity(float intensity) { mCubicIntensity = Math.max(0.05f, Math.min(1f, intensity)); }
    public float getCubicIntensity() { return mCubicIntensity; }
    public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
    public boolean isDrawCirclesEnabled() { return mDrawCircles; }
    public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }
    public boolean isDrawCircleHoleEnabled() { return mDrawCircleHole; }
    public void setCircleColor(int color) { mCircleColor = color; }
    public int getCircleColor() { return mCircleColor; }
    public void setCircleColorHole(int color) { mCircleColorHole = color; }
    public int getCircleHoleColor() { return mCircleColorHole; }
    /**
     * Any radius is stored as given here. MPAndroidChart converts it from dp to pixels, and
     * ignores values below 1 with a logged error.
     */
    public void setCircleRadius(float radius) { mCircleRadius = radius; }
    public float getCircleRadius() { return mCircleRadius; }
    public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
    public boolean isDrawFilledEnabled() { return mDrawFilled; }
    public void setFillColor(int color) { mFillColor = color; mFillDrawable = null; }
    public int getFillColor() { return mFillColor; }
    public void setFillDrawable(Drawable drawable) { mFillDrawable = drawable; }
    public Drawable getFillDrawable() { return mFillDrawable; }
    public void setDrawVerticalHighlightIndicator(boolean enabled) { mDrawVerticalHighlight = enabled; }
    public boolean isVerticalHighlightIndicatorEnabled() { return mDrawVerticalHighlight; }
    public void setDrawHorizontalHighlightIndicator(boolean enabled) { mDrawHorizontalHighlight = enabled; }
    public boolean isHorizontalHighlightIndicatorEnabled() { return mDrawHorizontalHighlight; }
    /**
     * The width is stored as given; MPAndroidChart converts it from dp to pixels.
     */
    public void setHighlightLineWidth(float width) { mHighlightLineWidth = width; }
    public float getHighlightLineWidth() { return mHighlightLineWidth; }
    /**
     * The line length, space length and phase are kept as a plain array. MPAndroidChart builds a
     * DashPathEffect from them instead.
     */
    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) { mHighlightDash = new float[]{lineLength, spaceLength, phase}; }
    public void disableDashedHighlightLine() { mHighlightDash = null; }
    public float[] getHighlightDash() { return mHighlightDash; }
}
