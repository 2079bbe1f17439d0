/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served on Maven Central):
 * the members the React Native chart views call.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Bars from the value axis' zero to each value; a stacked entry is one bar of its segments. */
public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarData getBarData() {
        return mData;
    }

    @Override
    protected float xSpace() {
        return mData.getBarWidth() / 2f;
    }

    /** The rectangle of one bar segment from value {@code from} to {@code to}. */
    private RectF barRect(float x, float from, float to) {
        float half = mData.getBarWidth() / 2f;
        float[] a = toPixel(x - half, from);
        float[] b = toPixel(x + half, to);
        return new RectF(Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]));
    }

    @Override
    protected void drawValues(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (e.isStacked()) {
                    float pos = 0, neg = 0;
                    float[] vals = e.getYVals();
                    for (int k = 0; k < vals.length; k++) {
                        mPaint.setColor(set.getColor(k));
                        float from = vals[k] >= 0 ? pos : neg;
                        float to = from + vals[k];
                        if (vals[k] >= 0) pos = to; else neg = to;
                        canvas.drawRect(barRect(e.getX(), from, to), mPaint);
                    }
                } else {
                    mPaint.setColor(set.getColor(i));
                    canvas.drawRect(barRect(e.getX(), 0, e.getY()), mPaint);
                }
                if (mHighlight != null && mHighlight.getDataSetIndex() == s && mHighlight.getX() == e.getX() && set.isHighlightEnabled()) {
                    mPaint.setColor(set.getHighLightColor());
                    mPaint.setAlpha(set.getHighLightAlpha());
                    canvas.drawRect(barRect(e.getX(), 0, e.getY()), mPaint);
                    mPaint.setAlpha(255);
                }
                drawValueText(canvas, set, e, toPixel(e.getX(), e.getY()));
            }
        }
    }

    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        calcRanges();
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                // Only a touch inside a bar's rectangle selects it here, whereas MPAndroidChart
                // picks the entry nearest the touch along x, so a tap above or beside a bar still
                // selects it.
                if (!barRect(e.getX(), 0, e.getY()).contains(x, y)) continue;
                int stack = -1;
                if (e.isStacked()) {
                    float from = 0;
                    float[] vals = e.getYVals();
                    for (int k = 0; k < vals.length; k++) {
                        if (barRect(e.getX(), from, from + vals[k]).contains(x, y)) stack = k;
                        from += vals[k];
                    }
                }
                float[] p = toPixel(e.getX(), e.getY());
                return new Highlight(e.getX(), e.getY(), p[0], p[1], s, stack);
            }
        }
        return null;
    }
}
