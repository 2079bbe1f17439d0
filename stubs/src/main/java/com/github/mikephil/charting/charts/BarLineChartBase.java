/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served on Maven Central):
 * the members the React Native chart views call.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * A chart with an x axis and a left and right value axis. It maps values to pixels in the content
 * area (the view less room for the labels and the legend), draws grid lines, axis lines, labels
 * and limit lines, and leaves the data to its subclass.
 */
public abstract class BarLineChartBase<T extends ChartData> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    /**
     * The right axis is kept only for its settings and is never drawn or used for scaling here,
     * unlike MPAndroidChart, which draws a right axis by default.
     */
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final RectF mContent = new RectF();
    protected float mXMin, mXMax, mYMin, mYMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }

    /** True when the value axis runs across and the x axis down (a horizontal bar chart). */
    protected boolean isHorizontal() { return false; }

    /** Space the x range keeps on each side of the first and last entry. */
    protected float xSpace() { return 0f; }

    protected void calcRanges() {
        mXMin = mData.getXMin() - xSpace();
        mXMax = mData.getXMax() + xSpace();
        if (mXMax - mXMin == 0) { mXMin -= 1; mXMax += 1; }
        mYMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : Math.min(0, mData.getYMin());
        float top = mData.getYMax();
        mYMax = top + (top - mYMin) * 0.1f;
        if (mYMax <= mYMin) mYMax = mYMin + 1;
        float labels = dp(Math.max(mAxisLeft.getTextSize(), mXAxis.getTextSize())) * 3.5f;
        mContent.set(dp(8) + (isHorizontal() ? 0 : labels), dp(8),
                getWidth() - dp(8), getHeight() - dp(8) - legendHeight() - dp(mXAxis.getTextSize()) * 1.8f);
        if (isHorizontal()) mContent.left += labels;
    }

    /** Pixel of an x value and a y value, as [x, y]. */
    public float[] toPixel(float x, float y) {
        float fx = (x - mXMin) / (mXMax - mXMin);
        float fy = (y - mYMin) / (mYMax - mYMin);
        if (isHorizontal()) {
            return new float[]{mContent.left + fy * mContent.width(), mContent.top + fx * mContent.height()};
        }
        return new float[]{mContent.left + fx * mContent.width(), mContent.bottom - fy * mContent.height()};
    }

    @Override
    protected void drawData(Canvas canvas) {
        calcRanges();
        if (mContent.width() <= 0 || mContent.height() <= 0) return;
        drawAxes(canvas);
        if (mAxisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas);
        drawValues(canvas);
        if (!mAxisLeft.isDrawLimitLinesBehindDataEnabled()) drawLimitLines(canvas);
    }

    protected abstract void drawValues(Canvas canvas);

    private void linePaint(AxisBase axis, boolean grid) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(grid ? axis.getGridColor() : axis.getAxisLineColor());
        mPaint.setStrokeWidth(dp(grid ? axis.getGridLineWidth() : axis.getAxisLineWidth()));
        mPaint.setPathEffect(grid ? axis.getGridDashPathEffect() : null);
    }

    private void drawAxes(Canvas canvas) {
        // value axis: labelCount steps from min to max
        if (mAxisLeft.isEnabled()) {
            int n = mAxisLeft.getLabelCount();
            float step = (mYMax - mYMin) / (n - 1);
            if (mAxisLeft.isGranularityEnabled() && step < mAxisLeft.getGranularity()) step = mAxisLeft.getGranularity();
            textPaint(mAxisLeft);
            for (float v = mYMin; v <= mYMax + step / 1000; v += step) {
                float[] p = toPixel(mXMin, v);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    linePaint(mAxisLeft, true);
                    if (isHorizontal()) canvas.drawLine(p[0], mContent.top, p[0], mContent.bottom, mPaint);
                    else canvas.drawLine(mContent.left, p[1], mContent.right, p[1], mPaint);
                }
                if (mAxisLeft.isDrawLabelsEnabled()) {
                    String label = mAxisLeft.getFormattedLabel(v);
                    if (isHorizontal()) canvas.drawText(label, p[0], mContent.bottom + mTextPaint.getTextSize() * 1.2f, mTextPaint);
                    else canvas.drawText(label, mContent.left - dp(4), p[1] + mTextPaint.getTextSize() / 3, mTextPaint);
                }
            }
            if (mAxisLeft.isDrawAxisLineEnabled()) {
                linePaint(mAxisLeft, false);
                if (isHorizontal()) canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
                else canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
            }
        }
        // x axis: a label at each whole x (or each granularity step)
        if (mXAxis.isEnabled()) {
            float step = mXAxis.isGranularityEnabled() ? Math.max(mXAxis.getGranularity(), 1e-3f) : 1f;
            textPaint(mXAxis);
            for (float x = (float) Math.ceil(mXMin); x <= mXMax; x += step) {
                float[] p = toPixel(x, mYMin);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    linePaint(mXAxis, true);
                    if (isHorizontal()) canvas.drawLine(mContent.left, p[1], mContent.right, p[1], mPaint);
                    else canvas.drawLine(p[0], mContent.top, p[0], mContent.bottom, mPaint);
                }
                if (mXAxis.isDrawLabelsEnabled()) {
                    String label = mXAxis.getFormattedLabel(x);
                    boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
                    if (isHorizontal()) canvas.drawText(label, mContent.left - dp(4), p[1] + mTextPaint.getTextSize() / 3, mTextPaint);
                    else canvas.drawText(label, p[0], top ? mContent.top + mTextPaint.getTextSize() : mContent.bottom + mTextPaint.getTextSize() * 1.2f, mTextPaint);
                }
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                linePaint(mXAxis, false);
                if (isHorizontal()) canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
                else canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
            }
        }
        mPaint.setPathEffect(null);
    }

    private void textPaint(AxisBase axis) {
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setTextAlign(axis == mXAxis && !isHorizontal() || axis != mXAxis && isHorizontal() ? Paint.Align.CENTER : Paint.Align.RIGHT);
    }

    private void drawLimitLines(Canvas canvas) {
        // Only the left axis' limit lines are drawn here; limit lines added to the x axis or the
        // right axis are ignored, unlike MPAndroidChart, which draws those too.
        for (LimitLine l : mAxisLeft.getLimitLines()) {
            float[] p = toPixel(mXMin, l.getLimit());
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(l.getLineColor());
            // The stroke is fixed at one dp here, whereas MPAndroidChart draws each limit line
            // with its own line width.
            mPaint.setStrokeWidth(dp(1));
            mTextPaint.setColor(l.getTextColor());
            mTextPaint.setTextSize(dp(l.getTextSize()));
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            if (isHorizontal()) {
                canvas.drawLine(p[0], mContent.top, p[0], mContent.bottom, mPaint);
                canvas.drawText(l.getLabel(), p[0] - dp(2), mContent.top + mTextPaint.getTextSize(), mTextPaint);
            } else {
                canvas.drawLine(mContent.left, p[1], mContent.right, p[1], mPaint);
                canvas.drawText(l.getLabel(), mContent.right, p[1] - dp(2), mTextPaint);
            }
        }
    }

    /** Draws a data set's value labels above (or after) each point. */
    protected void drawValueText(Canvas canvas, IDataSet<?> set, Entry e, float[] p) {
        if (!set.isDrawValuesEnabled()) return;
        mTextPaint.setColor(set.getValueTextColor());
        mTextPaint.setTextSize(dp(set.getValueTextSize()));
        mTextPaint.setTextAlign(isHorizontal() ? Paint.Align.LEFT : Paint.Align.CENTER);
        // Value labels go through the left axis' formatter here, whereas MPAndroidChart formats
        // them with the data set's own value formatter.
        String text = mAxisLeft.getFormattedLabel(e.getY());
        if (isHorizontal()) canvas.drawText(text, p[0] + dp(3), p[1] + mTextPaint.getTextSize() / 3, mTextPaint);
        else canvas.drawText(text, p[0], p[1] - dp(4), mTextPaint);
    }

    @Override
    protected Entry getEntryForHighlight(Highlight h) {
        if (mData == null || h.getDataSetIndex() < 0 || h.getDataSetIndex() >= mData.getDataSetCount()) return null;
        IDataSet<?> set = (IDataSet<?>) mData.getDataSetByIndex(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == h.getX()) return set.getEntryForIndex(i);
        }
        return null;
    }
}
