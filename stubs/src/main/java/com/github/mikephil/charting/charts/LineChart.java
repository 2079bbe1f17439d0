/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served on Maven Central):
 * the members the React Native chart views call.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** A line through each set's entries (straight, stepped or curved), with circles and a fill. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    private Path linePath(ILineDataSet set) {
        LineDataSet.Mode mode = set instanceof LineDataSet ? ((LineDataSet) set).getMode() : LineDataSet.Mode.LINEAR;
        float intensity = set instanceof LineDataSet ? ((LineDataSet) set).getCubicIntensity() : 0.2f;
        Path path = new Path();
        float[] prev = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float[] p = toPixel(set.getEntryForIndex(i).getX(), set.getEntryForIndex(i).getY());
            if (prev == null) {
                path.moveTo(p[0], p[1]);
            } else if (mode == LineDataSet.Mode.STEPPED) {
                path.lineTo(p[0], prev[1]);
                path.lineTo(p[0], p[1]);
            } else if (mode == LineDataSet.Mode.CUBIC_BEZIER || mode == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float dx = (p[0] - prev[0]) * (mode == LineDataSet.Mode.HORIZONTAL_BEZIER ? 0.5f : intensity * 2);
                path.cubicTo(prev[0] + dx, prev[1], p[0] - dx, p[1], p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
            prev = p;
        }
        return path;
    }

    @Override
    protected void drawValues(Canvas canvas) {
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            if (set.getEntryCount() == 0) continue;
            LineDataSet ls = set instanceof LineDataSet ? (LineDataSet) set : null;
            Path path = linePath(set);
            if (ls != null && ls.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                float[] last = toPixel(set.getEntryForIndex(set.getEntryCount() - 1).getX(), mYMin);
                float[] first = toPixel(set.getEntryForIndex(0).getX(), mYMin);
                fill.lineTo(last[0], last[1]);
                fill.lineTo(first[0], first[1]);
                fill.close();
                if (ls.getFillDrawable() != null) {
                    int save = canvas.save();
                    canvas.clipPath(fill);
                    ls.getFillDrawable().setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
                    ls.getFillDrawable().draw(canvas);
                    canvas.restoreToCount(save);
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(ls.getFillColor());
                    // The fill alpha is fixed at 85, the library's default, whereas MPAndroidChart
                    // uses the alpha set on the data set.
                    mPaint.setAlpha(85);
                    canvas.drawPath(fill, mPaint);
                    mPaint.setAlpha(255);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            // The line is always one dp wide here, whereas MPAndroidChart draws it with the data
            // set's own line width.
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(path, mPaint);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float[] p = toPixel(e.getX(), e.getY());
                if (ls != null && ls.isDrawCirclesEnabled()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(ls.getCircleColor());
                    canvas.drawCircle(p[0], p[1], dp(ls.getCircleRadius()), mPaint);
                    if (ls.isDrawCircleHoleEnabled()) {
                        mPaint.setColor(ls.getCircleHoleColor());
                        canvas.drawCircle(p[0], p[1], dp(ls.getCircleRadius()) / 2, mPaint);
                    }
                }
                drawValueText(canvas, set, e, p);
            }
            if (ls != null && mHighlight != null && mHighlight.getDataSetIndex() == s && set.isHighlightEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(set.getHighLightColor());
                mPaint.setStrokeWidth(dp(ls.getHighlightLineWidth()));
                float[] d = ls.getHighlightDash();
                mPaint.setPathEffect(d == null ? null : new DashPathEffect(new float[]{d[0], d[1]}, d[2]));
                if (ls.isVerticalHighlightIndicatorEnabled()) canvas.drawLine(mHighlight.getXPx(), mContent.top, mHighlight.getXPx(), mContent.bottom, mPaint);
                if (ls.isHorizontalHighlightIndicatorEnabled()) canvas.drawLine(mContent.left, mHighlight.getYPx(), mContent.right, mHighlight.getYPx(), mPaint);
                mPaint.setPathEffect(null);
            }
        }
    }

    /** The entry nearest the touch across; among equal ones, the nearest up or down. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        calcRanges();
        Highlight best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float[] p = toPixel(e.getX(), e.getY());
                float dx = Math.abs(p[0] - x), dy = Math.abs(p[1] - y);
                if (dx < bestDx || dx == bestDx && dy < bestDy) {
                    bestDx = dx;
                    bestDy = dy;
                    best = new Highlight(e.getX(), e.getY(), p[0], p[1], s, -1);
                }
            }
        }
        return best;
    }
}
