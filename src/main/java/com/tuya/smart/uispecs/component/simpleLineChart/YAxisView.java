/*
 * Draws only the y-axis labels on their own View, with no grid or data. Its measuring and label
 * spacing use the same formulas as the line chart, so with the same height, max and count its
 * labels fall at the same heights. onMeasure fixes the size and the plot height, and onDraw
 * rebuilds the labels from mYAxisMax and mYAxisNum on every draw. Setters only store values and
 * take effect on the next measure or draw.
 */
package com.tuya.smart.uispecs.component.simpleLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.uispecs.component.util.Utils;

public class YAxisView extends View {
    private String[]mYAxis;
    private float mYAxisMax;
    private int mYAxisNum;
    private int mYAxisTextColor;
    private float mYAxisFontSize;

    private int mWidth;
    private int mHeight;
    private int mYAxisHeight;
    private int mOutsideWidth;
    private int mOutsideHeight;

    private Context mContext;
    private static final int mBottomHeight = 40;
    private Paint mYAxisPaint;

    public YAxisView(Context context) {
        this(context, null);
    }

    public YAxisView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public YAxisView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        this.mYAxis = new String[]{};
        this.mYAxisTextColor = Color.parseColor("#8E9091");
        this.mYAxisFontSize = 14;

        mYAxisPaint = new Paint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);

        // Width must be EXACTLY, and AT_MOST throws. With UNSPECIFIED, mWidth keeps its earlier
        // value unless setWidth gave one.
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

        if (mOutsideWidth > 0) {
            mWidth = dip2px(mOutsideWidth);
        }
        if (mOutsideHeight > 0) {
            mHeight = dip2px(mOutsideHeight);
        }
        // The 40dp bottom band is left empty here so the labels line up with a chart that keeps x
        // labels in that band.
        mYAxisHeight = mHeight - dip2px(mBottomHeight);

        setMeasuredDimension(mWidth, mHeight);
        L.e("onMeasure","onMeasure");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setYItem();
        // Unlike the chart, this throws instead of showing "no data" when no labels were ever
        // produced, that is, when max or count was never positive.
        if (mYAxis.length == 0) {
            throw new IllegalArgumentException("X or Y items is null");
        }
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);

        // The plot height is split into label count + 1 slots. Example: 400px and 4 labels put
        // baselines 6dp above 80, 160, 240 and 320, with "0" 6dp above 400.
        int ySpacing = (mYAxisHeight) / (mYAxis.length+1);

        L.e("wing",mHeight+"");
        for (int i = 0; i < mYAxis.length; i++) {
            canvas.drawText(mYAxis[i], dip2px(10), (i+1)*ySpacing - dip2px(6), mYAxisPaint);
        }
        //last y axis item label
        canvas.drawText("0", dip2px(10), mYAxisHeight - dip2px(6), mYAxisPaint);
    }

    private void setYItem() {

        if (mYAxisMax <= 0 || mYAxisNum <= 0) {
            return;
        }

        String []yAxis = new String[mYAxisNum];
        for (int i = 0; i < yAxis.length; i++) {
            // Labels step down from mYAxisMax in equal integer parts. Example: max 90, num 3 gives
            // "90", "60", "30".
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


    private int dip2px(float dpValue) {
        return Utils.convertDpToPixel(mContext, dpValue);
    }
}
