/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served on Maven Central):
 * the members the React Native chart views call.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * A chart: its data, x axis, description, legend and marker. It draws the legend and the
 * description; a tap selects the value under it (see {@link #getHighlightByTouchPoint}) and tells
 * the listeners.
 */
public abstract class Chart<T extends ChartData> extends ViewGroup {
    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected IMarker mMarker;
    protected Highlight mHighlight;
    protected Entry mHighlightEntry;
    protected OnChartValueSelectedListener mSelectionListener;
    protected OnChartGestureListener mGestureListener;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mNoDataText = "No chart data available.";

    public Chart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    public Description getDescription() { return mDescription; }
    public Legend getLegend() { return mLegend; }
    public XAxis getXAxis() { return mXAxis; }
    public void setMarker(IMarker marker) { mMarker = marker; }
    public void setMarkerView(IMarker marker) { setMarker(marker); }
    public IMarker getMarker() { return mMarker; }
    public Highlight getHighlighted() { return mHighlight; }
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { mSelectionListener = l; }
    public void setOnChartGestureListener(OnChartGestureListener l) { mGestureListener = l; }

    /** Animations end at once: the chart is redrawn with all its values. */
    public void animateX(int durationMillis) { invalidate(); }
    public void animateX(int durationMillis, Easing.EasingOption easing) { invalidate(); }
    public void animateY(int durationMillis) { invalidate(); }
    public void animateY(int durationMillis, Easing.EasingOption easing) { invalidate(); }

    /**
     * Child views are never laid out here, whereas MPAndroidChart lays each child out over the
     * whole chart.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** The value under a touch point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    protected abstract Entry getEntryForHighlight(Highlight h);

    /** Selects a value (null clears the selection) and tells the selection listener. */
    public void highlightValue(Highlight h) {
        mHighlight = h;
        mHighlightEntry = h == null ? null : getEntryForHighlight(h);
        if (mHighlightEntry == null) {
            mHighlight = null;
        }
        // The listener is called on every call here, whereas MPAndroidChart's one-argument
        // highlightValue does not call the selection listener; only taps and the two-argument form
        // do.
        if (mSelectionListener != null) {
            if (mHighlight == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(mHighlightEntry, mHighlight);
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press and a release are handled here, and each release counts as a single tap,
        // whereas MPAndroidChart also drags, zooms, double-taps and flings.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mGestureListener != null) mGestureListener.onChartGestureStart(event, ChartTouchListener.ChartGesture.NONE);
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mGestureListener != null) mGestureListener.onChartSingleTapped(event);
            if (mData != null) {
                highlightValue(getHighlightByTouchPoint(event.getX(), event.getY()));
            }
            if (mGestureListener != null) mGestureListener.onChartGestureEnd(event, ChartTouchListener.ChartGesture.SINGLE_TAP);
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getEntryCount() == 0) {
            mTextPaint.setColor(Color.rgb(247, 189, 51));
            mTextPaint.setTextSize(dp(12));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        drawData(canvas);
        if (mHighlight != null && mMarker != null && mHighlightEntry != null) {
            mMarker.refreshContent(mHighlightEntry, mHighlight);
            mMarker.draw(canvas, mHighlight.getXPx(), mHighlight.getYPx());
        }
        drawDescription(canvas);
        drawLegend(canvas);
    }

    protected abstract void drawData(Canvas canvas);

    /** Room the legend takes at the bottom or top. */
    protected float legendHeight() {
        return mLegend.isEnabled() && !mLegend.getEntries().isEmpty() ? dp(mLegend.getTextSize()) + dp(8) : 0;
    }

    private void drawDescription(Canvas canvas) {
        if (!mDescription.isEnabled() || mDescription.getText() == null) {
            return;
        }
        mTextPaint.setColor(mDescription.getTextColor());
        mTextPaint.setTextSize(dp(mDescription.getTextSize()));
        if (mDescription.getPosition() != null) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mDescription.getText(), mDescription.getPosition().x, mDescription.getPosition().y, mTextPaint);
        } else {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - dp(mDescription.getXOffset()),
                    getHeight() - dp(mDescription.getYOffset()), mTextPaint);
        }
    }

    private void drawLegend(Canvas canvas) {
        List<LegendEntry> entries = mLegend.getEntries();
        if (!mLegend.isEnabled() || entries.isEmpty()) {
            return;
        }
        float size = dp(mLegend.getTextSize());
        mTextPaint.setTextSize(size);
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        float y = mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP ? dp(4) : getHeight() - dp(4) - size;
        float x = dp(mLegend.getXOffset());
        for (LegendEntry e : entries) {
            float form = Float.isNaN(e.formSize) ? size : dp(e.formSize);
            if (e.form != Legend.LegendForm.NONE && e.form != Legend.LegendForm.EMPTY) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(e.formColor);
                if (e.form == Legend.LegendForm.CIRCLE) {
                    canvas.drawCircle(x + form / 2, y + size / 2, form / 2, mPaint);
                } else if (e.form == Legend.LegendForm.LINE) {
                    mPaint.setStrokeWidth(Float.isNaN(e.formLineWidth) ? dp(2) : dp(e.formLineWidth));
                    canvas.drawLine(x, y + size / 2, x + form, y + size / 2, mPaint);
                } else {
                    canvas.drawRect(x, y + (size - form) / 2, x + form, y + (size + form) / 2, mPaint);
                }
                x += form + dp(4);
            }
            if (e.label != null) {
                canvas.drawText(e.label, x, y + size * 0.85f, mTextPaint);
                x += mTextPaint.measureText(e.label) + dp(8);
            }
        }
    }
}
