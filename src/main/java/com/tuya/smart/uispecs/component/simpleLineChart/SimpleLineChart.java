/*
 * Draws a line chart on a View canvas with dashed horizontal grid lines and y-axis labels, x-axis
 * labels in a bottom band, a filled shadow under the series, and ringed dots labelled with their
 * values. Callers set axes, points, sizes and styling through setters before the View measures and
 * draws. onMeasure fixes the total size and the plot height, mYAxisHeight, which is the height
 * minus a 40dp bottom band. onDraw rebuilds the y labels from mYAxisMax and mYAxisNum, then lays
 * out x slots and maps each point value onto that height. No setter calls invalidate or
 * requestLayout, so new values appear only on the next measure or draw.
 */
package com.tuya.smart.uispecs.component.simpleLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.uispecs.component.util.Utils;

public class SimpleLineChart extends View {
    private String[] mYAxis;
    private String[] mXAxis;
    private float mYAxisMax;
    private int mYAxisNum;
    private int mYAxisTextColor;
    private float mYAxisFontSize;
    private int mXAxisTextColor;
    private float mXAxisFontSize;
    private int mOutsideXAxisIntervalWidth;

    private int mPointColor;
    private String[] mPoints;
    private int mPointTextColor;
    private float mPointFontSize;

    private int mShadowColor;
    private float mShadowColorOpacity;

    private int mWidth;
    private int mHeight;
    private int mYAxisHeight;
    private boolean mYAxisIsShow;
    private int mOutsideWidth;
    private int mOutsideHeight;

    private Context mContext;

    /**
     * Radius in dp of each point's outer dot. The white inner dot is 2dp smaller, which leaves a
     * 2dp coloured ring.
     */
    private static final float mPointRadius = 5f;
    private static final float mStrokeWidth = 2f;
    /**
     * Height in dp of the band under the plot area that holds the x labels. It is subtracted from
     * mHeight to get mYAxisHeight.
     */
    private static final int mBottomHeight = 40;

    private static final String mNoDataMsg = "no data";

    /**
     * Grid dash pattern: 20px on, 20px off, with a phase of 1.
     */
    DashPathEffect mEffect = new DashPathEffect(new float[]{20, 20}, 1);
    private Paint mXAxisPaint, mYAxisPaint, mDottedPaint;

    public SimpleLineChart(Context context) {
        this(context, null);
    }

    public SimpleLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        this.mYAxis = new String[]{};
        this.mYAxisTextColor = Color.parseColor("#8E9091");
        this.mYAxisFontSize = 14;
        this.mYAxisIsShow = true;

        this.mXAxis = new String[]{};
        this.mXAxisTextColor = Color.parseColor("#8E9091");
        this.mXAxisFontSize = 12;
        this.mOutsideXAxisIntervalWidth = 0;

        this.mPointColor = Color.parseColor("#8E9091");
        this.mPoints = new String[]{};
        this.mPointTextColor = Color.parseColor("#8E9091");
        this.mPointFontSize = 14;

        this.mShadowColor = 0;
        this.mShadowColorOpacity = 0f;

        mXAxisPaint = new Paint();
        mYAxisPaint = new Paint();
        mDottedPaint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);

        // Width must be EXACTLY, and AT_MOST throws. With UNSPECIFIED, mWidth keeps its earlier
        // value unless setWidth supplied one.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            mWidth = widthVal;
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            throw new IllegalArgumentException("width must be EXACTLY,you should set like android:width=\"200dp\"");
        }

        if (heightSpecMode == MeasureSpec.EXACTLY) {
            mHeight = heightVal;
        } else if (heightSpecMode == MeasureSpec.AT_MOST && mOutsideHeight <= 0) {
            throw new IllegalArgumentException("height must be EXACTLY,you should set like android:height=\"200dp\"");
        }

        // Sizes from setWidth and setHeight are in dp, and when positive they override the measure
        // spec.
        if (mOutsideWidth > 0) {
            mWidth = dip2px(mOutsideWidth);
        }

        if (mOutsideHeight > 0) {
            mHeight = dip2px(mOutsideHeight);
        }
        mYAxisHeight = mHeight - dip2px(mBottomHeight);

        setMeasuredDimension(mWidth, mHeight);
        L.e("onMeasure", "onMeasure");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Labels are regenerated on every draw. When max or count is not positive, the earlier
        // labels stay, and at first that is the empty array that leads to "no data".
        setYItem();
        if (mXAxis.length == 0 || mYAxis.length == 0) {
            int textSize = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, (mWidth / 2) - (textSize / 2), mHeight / 2, mXAxisPaint);
            return;
        }
        mXAxisPaint.setTextSize(dip2px(mXAxisFontSize));
        mXAxisPaint.setColor(mXAxisTextColor);
        mXAxisPaint.setAntiAlias(true);

        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);

        if (mPoints == null || mPoints.length == 0) {
            int textSize = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg, (mWidth / 2) - (textSize / 2), mHeight / 2, mXAxisPaint);
            return;
        }

        // The grid has one slot more than the label count, so the lowest slot is left for the "0"
        // label at the baseline. Example: with mYAxisHeight 400 and 4 labels, ySpacing is 80 and
        // lines fall at 80, 160, 240 and 320.
        int ySpacing = (mYAxisHeight) / (mYAxis.length + 1);

        mDottedPaint.setColor(Color.parseColor("#7A8FAC"));
        mDottedPaint.setStrokeWidth(dip2px(1));
        mDottedPaint.setStyle(Paint.Style.STROKE);
        mDottedPaint.setPathEffect(mEffect);
        // 15% opacity as an integer: 255*15/100 = 38.
        mDottedPaint.setAlpha(255 * 15 / 100);
        Path mDotPath = new Path();

        L.e("wing", mHeight + "");
        for (int i = 0; i < mYAxis.length; i++) {
            mDotPath.reset();
            float spacing = ((float) ((i + 1) * ySpacing));
            mDotPath.moveTo(0, spacing);
            mDotPath.lineTo(mWidth, spacing);
            if (mYAxisIsShow) {
                canvas.drawText(mYAxis[i], dip2px(10), spacing - dip2px(6), mYAxisPaint);
            }
            canvas.drawPath(mDotPath, mDottedPaint);
        }
        //last y axis item label
        if (mYAxisIsShow) {
            canvas.drawText("0", dip2px(10), mYAxisHeight - dip2px(6), mYAxisPaint);
        }

        int[] xAxisX = new int[mXAxis.length];

        L.e("wing", xAxisX.length + "");
        //calculation of the x-axis drawing position
        int marginLeft = (int) mXAxisPaint.measureText(mYAxis[0]);
        int spacing = dip2px(5);
        int xAxisInterval;
        if (mOutsideXAxisIntervalWidth > 0) {
            xAxisInterval = dip2px(mOutsideXAxisIntervalWidth);
        } else {
            // Without a set interval, the width less 5dp is split evenly. Example: at 1000px wide
            // with 5dp = 10px, 5 labels give (1000-10)/5 = 198px each.
            xAxisInterval = (mWidth - spacing) / mXAxis.length;
        }

        //draw x axis label
        int xAxisY = (dip2px(mBottomHeight) + dip2px(mYAxisFontSize)) / 2 + mYAxisHeight;
        for (int i = 0; i < mXAxis.length; i++) {
            String xAxis = mXAxis[i];
            int x = xAxisInterval * i + marginLeft;
            canvas.drawText(xAxis, x + spacing, xAxisY, mXAxisPaint);
            // Each x slot's point position is the label's horizontal centre plus the 5dp spacing
            // and 10px. Points are drawn at the slot with the same index, so each point needs a
            // matching x label.
            xAxisX[i] = (int) (x + (mXAxisPaint.measureText(mXAxis[i]) / 2) + spacing + 10);
        }

        //draw point
        Paint pointPaint = new Paint();
        pointPaint.setColor(mPointColor);
        pointPaint.setAntiAlias(true);

        Paint pointPaintCenter = new Paint();
        pointPaintCenter.setColor(Color.WHITE);
        pointPaintCenter.setAntiAlias(true);

        Paint linePaint = new Paint();
        linePaint.setColor(mPointColor);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(dip2px(mStrokeWidth));

        Paint pointTextPaint = new Paint();
        pointTextPaint.setTextSize(dip2px(mPointFontSize));
        pointTextPaint.setColor(mPointTextColor);
        pointTextPaint.setAntiAlias(true);

        Path shadowPath = new Path();
        shadowPath.moveTo(xAxisX[0], mYAxisHeight);
        // The scale top is one step above mYAxisMax, so the top grid line equals mYAxisMax.
        // Example: max 100, num 4 gives 125. A value of 100 maps to 400*(25/125) = 80, the first
        // grid line, and 0 maps to 400, the baseline.
        float maxYValue = (mYAxisMax * (mYAxisNum + 1)) / mYAxisNum;
        int pointYLast = 0;
        for (int i = 0; i < mPoints.length; i++) {
            String point = mPoints[i];
            // Point strings are parsed as doubles, so text that is not numeric throws
            // NumberFormatException while drawing.
            Double pointValue = Double.valueOf(point);
            int pointY = (int) (mYAxisHeight * ((maxYValue - pointValue) / maxYValue));
            shadowPath.lineTo(xAxisX[i], (float) pointY);
            if (i > 0) {
                // Segments join each point to the one before it, so a single point draws no line.
                canvas.drawLine(xAxisX[i - 1], pointYLast, xAxisX[i], pointY, linePaint);
            }
            pointYLast = pointY;
        }

        Paint shadowPaint = new Paint();
        shadowPaint.setColor(mShadowColor);
        // setAlpha after setColor replaces the colour's own alpha. Example: opacity 0.3 gives
        // (int)76.5 = 76.
        shadowPaint.setAlpha((int) (mShadowColorOpacity * 255));
        // The fill starts at the baseline under the first slot, follows the points, and drops to
        // the baseline under the last x slot before closing.
        shadowPath.lineTo(xAxisX[mXAxis.length - 1], mYAxisHeight);
        shadowPath.close();
        canvas.drawPath(shadowPath, shadowPaint);


        for (int i = 0; i < mPoints.length; i++) {
            String point = mPoints[i];
            Double pointValue = Double.valueOf(point);
            int pointY = (int) (mYAxisHeight * ((maxYValue - pointValue) / maxYValue));
            shadowPath.lineTo(xAxisX[i], pointY);

            // Dots and value text are drawn in a second pass so they sit above the lines and the
            // translucent shadow fill.
            canvas.drawCircle(xAxisX[i], pointY, dip2px(mPointRadius), pointPaint);
            canvas.drawCircle(xAxisX[i], pointY, dip2px(mPointRadius - 2), pointPaintCenter);
            canvas.drawText(point, xAxisX[i] - dip2px(10), pointY - dip2px(10), pointTextPaint);
        }
    }

    private void setYItem() {

        if (mYAxisMax <= 0 || mYAxisNum <= 0) {
            return;
        }

        String[] yAxis = new String[mYAxisNum];
        for (int i = 0; i < yAxis.length; i++) {
            // Labels run from the top down in equal integer steps. Example: max 100, num 4 gives
            // "100", "75", "50", "25". The "0" label is drawn apart from these.
            yAxis[i] = String.valueOf((int) ((mYAxisMax / (mYAxisNum)) * (mYAxisNum - i)));
        }
        mYAxis = yAxis;
    }

    public void setYAxisMax(float yAxisMax) {
        mYAxisMax = yAxisMax;
    }

    public void setWidth(int outsideWidth) {
        mOutsideWidth = outsideWidth;
    }

    public void setHeight(int outsideHeight) {
        mOutsideHeight = outsideHeight;
    }

    public void setXAxisintervalWidth(int intervalWidth) {
        mOutsideXAxisIntervalWidth = intervalWidth;
    }

    /**
     * The array is stored as given. An empty array makes onDraw show "no data".
     */
    public void setXItem(String[] xAxis) {
        mXAxis = xAxis;
    }

    public void setYAxisNum(int mYAxisNum) {
        this.mYAxisNum = mYAxisNum;
    }


    //y_axis_label
    public void setYAxisTextColor(int yAxisTextColor) {
        mYAxisTextColor = yAxisTextColor;
    }

    public void setYAxisFontSize(float yAxisFontSize) {
        mYAxisFontSize = yAxisFontSize;
    }

    //x_axis_label
    public void setXAxisTextColor(int xAxisTextColor) {
        mXAxisTextColor = xAxisTextColor;
    }

    public void setXAxisFontSize(float xAxisFontSize) {
        mXAxisFontSize = xAxisFontSize;
    }


    //point icon
    public void setPointColor(int pointColor) {
        mPointColor = pointColor;
    }

    /**
     * Each entry must parse as a number and is plotted at the x slot of the same index.
     */
    public void setPoints(String[] points) {
        mPoints = points;
    }

    public void setPointTextColor(int pointTextColor) {
        mPointTextColor = pointTextColor;
    }

    public void setPointFontSize(float pointFontSize) {
        mPointFontSize = pointFontSize;
    }


    //shadow
    public void setShadowColor(int color) {
        mShadowColor = color;
    }

    public void setShadowColorOpacity(float opacity) {
        mShadowColorOpacity = opacity;
    }

    public void setYAxisIsShow(boolean yAxisIsShow) {
        mYAxisIsShow = yAxisIsShow;
    }

    private int dip2px(float dpValue) {
        return Utils.convertDpToPixel(mContext, dpValue);
    }
}
