/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served on Maven Central):
 * the members the React Native chart views call.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/** An axis: its line, labels, grid lines, limit lines and value range. */
public abstract class AxisBase extends ComponentBase {
    protected boolean mDrawLabels = true;
    protected boolean mCenterAxisLabels;
    protected boolean mDrawAxisLine = true;
    protected int mAxisLineColor = Color.GRAY;
    protected float mAxisLineWidth = 1f;
    protected boolean mGranularityEnabled;
    protected float mGranularity = 1f;
    protected boolean mDrawGridLines = true;
    protected int mGridColor = Color.GRAY;
    protected float mGridLineWidth = 1f;
    protected DashPathEffect mGridDashPathEffect;
    protected boolean mDrawLimitLinesBehindData;
    protected final List<LimitLine> mLimitLines = new ArrayList<>();
    protected boolean mCustomAxisMin;
    protected float mAxisMinimum;
    protected int mLabelCount = 6;
    protected IAxisValueFormatter mAxisValueFormatter;

    public AxisBase() {
        mXOffset = 0f;
    }

    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
    public boolean isDrawLabelsEnabled() { return mDrawLabels; }
    public void setCenterAxisLabels(boolean enabled) { mCenterAxisLabels = enabled; }
    public boolean isCenterAxisLabelsEnabled() { return mCenterAxisLabels; }
    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }
    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }
    public void setAxisLineColor(int color) { mAxisLineColor = color; }
    public int getAxisLineColor() { return mAxisLineColor; }
    /**
     * Axis and grid line widths are kept as given here; MPAndroidChart converts them from dp to
     * pixels.
     */
    public void setAxisLineWidth(float width) { mAxisLineWidth = width; }
    public float getAxisLineWidth() { return mAxisLineWidth; }
    public void setGranularityEnabled(boolean enabled) { mGranularityEnabled = enabled; }
    public boolean isGranularityEnabled() { return mGranularityEnabled; }
    public void setGranularity(float granularity) { mGranularity = granularity; mGranularityEnabled = true; }
    public float getGranularity() { return mGranularity; }
    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }
    public void setGridColor(int color) { mGridColor = color; }
    public int getGridColor() { return mGridColor; }
    public void setGridLineWidth(float width) { mGridLineWidth = width; }
    public float getGridLineWidth() { return mGridLineWidth; }
    public void setGridDashedLine(DashPathEffect effect) { mGridDashPathEffect = effect; }
    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) { mGridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase); }
    public DashPathEffect getGridDashPathEffect() { return mGridDashPathEffect; }
    public void setDrawLimitLinesBehindData(boolean enabled) { mDrawLimitLinesBehindData = enabled; }
    public boolean isDrawLimitLinesBehindDataEnabled() { return mDrawLimitLinesBehindData; }
    public void addLimitLine(LimitLine l) { mLimitLines.add(l); }
    public void removeLimitLine(LimitLine l) { mLimitLines.remove(l); }
    public void removeAllLimitLines() { mLimitLines.clear(); }
    public List<LimitLine> getLimitLines() { return mLimitLines; }
    public void setAxisMinimum(float min) { mCustomAxisMin = true; mAxisMinimum = min; }
    public boolean isAxisMinCustom() { return mCustomAxisMin; }
    public float getAxisMinimum() { return mAxisMinimum; }
    public void setLabelCount(int count) { mLabelCount = Math.max(2, Math.min(25, count)); }
    public int getLabelCount() { return mLabelCount; }
    /**
     * A null formatter is stored as null here, so labels use the fallback in getFormattedLabel;
     * MPAndroidChart replaces null with its default axis formatter.
     */
    public void setValueFormatter(IAxisValueFormatter f) { mAxisValueFormatter = f; }

    /** A label for a value: the formatter's, else the value with at most one decimal. */
    public String getFormattedLabel(float value) {
        if (mAxisValueFormatter != null) {
            return mAxisValueFormatter.getFormattedValue(value, this);
        }
        // This stub formats the value itself, so 7 gives "7" and 1.26 gives "1.3".
        // MPAndroidChart's getFormattedLabel takes the index of a computed axis entry instead, and
        // gives an empty string for an index out of range.
        return value == (long) value ? String.valueOf((long) value) : String.format(java.util.Locale.US, "%.1f", value);
    }
}
