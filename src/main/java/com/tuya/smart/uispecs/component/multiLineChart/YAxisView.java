/*
 * Draws the vertical axis line and y labels as a separate narrow strip, sized to the last y
 * label's text. It repeats the chart's padding and label spacing formulas, so with equal heights,
 * font sizes and labels its levels line up with MultiLineChart's horizontal lines. onMeasure sets
 * paints then geometry; onDraw draws the axis line before the labels because the labels use the x
 * position stored by that step.
 */
package com.tuya.smart.uispecs.component.multiLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.uispecs.component.util.Utils;

public class YAxisView extends View {

    private Context mContext;

    private static final float mAxisStrokeWidth = 1f;

    /**
     * 外面设置宽高
     */
    private int mOutsideHeight;

    /**宽高*/
    private int mWidth;
    private int mHeight;
    /**y轴*/
    private String [] mYAxis = new String[0];
    private int mYAxisTextColor = Color.parseColor("#8E9091");
    private float mYAxisFontSize = 14f;

    /**x轴*/
    private String [] mXAxis = new String[0];
    private float mXAxisFontSize = 12f;


    /**上下两边预留的px*/
    private int mPaddingTop;
    private int mPaddingBottom;
    /**Y轴左边预留的px*/
    private int mYAxisPaddingLeft;
    /**y轴的高*/
    private int mYAxisHeight;
    /**点的x轴位置*/
    private int[] mXPoints;
    /**y轴刻度元素的最大宽度*/
    private int mYItemMaxWidth;

    private int mAxisLineColor = Color.parseColor("#58C7ED");
    /**画笔*/
    private Paint mYAxisPaint = new Paint();
    private Paint mAxisPaint = new Paint();
    private Path mPath = new Path();

    public YAxisView(Context context) {
        this(context,null);
    }

    public YAxisView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public YAxisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if(widthMode == MeasureSpec.EXACTLY){
            mWidth = widthSize;
        }else if(widthMode == MeasureSpec.AT_MOST){
            throw new IllegalArgumentException("width must be EXACTLY,you should set like android:width=\"200dp\"");
        }

        if(heightMode == MeasureSpec.EXACTLY){
            mHeight = heightSize;
        }else if(heightMode == MeasureSpec.AT_MOST && mOutsideHeight <= 0){
            throw new IllegalArgumentException("height must be EXACTLY,you should set like android:height=\"200dp\"");
        }
        initPaint();
        initData();
        setMeasuredDimension(mWidth,mHeight);
        L.e("onMeasure","onMeasure");
    }

    /**
     * Height, paddings and label spacing here must stay identical to MultiLineChart.initData for
     * the levels to align.
     */
    private void initData() {

        //计算y轴数据
        if(mOutsideHeight>0){
            mHeight = mOutsideHeight;
        }
        mPaddingTop = dip2px(mYAxisFontSize + 2)/2;
        mPaddingBottom = dip2px(mXAxisFontSize + 9);
        mYAxisPaddingLeft = dip2px(10);
        mYAxisHeight = mHeight - mPaddingBottom;
        mYItemMaxWidth = mYAxis.length > 0 ? (int) mYAxisPaint.measureText(mYAxis[mYAxis.length-1]) : 0;
        if(mYItemMaxWidth > 0){
            // Width is label width plus 10dp plus half the stroke, e.g. 30px + 20px + 1px = 51px
            // at density 2; with no y labels the measured width is kept.
            mWidth = mYItemMaxWidth+mYAxisPaddingLeft + dip2px(mAxisStrokeWidth)/2;
        }

    }

    private void initPaint() {
        //Y轴
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);

        //轴线
        mAxisPaint.setColor(mAxisLineColor);
        mAxisPaint.setStrokeWidth(dip2px(mAxisStrokeWidth));
        mAxisPaint.setAntiAlias(true);
        mAxisPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Paints are reapplied on each draw so colour and font setters take effect without a new
        // measure, though sizes and positions still come from the last measure.
        initPaint();
        // The x labels only size mXPoints here; if either label array is empty nothing is drawn.
        if(mXAxis.length == 0 || mYAxis.length == 0){
            return;
        }
        drawYAxis(canvas);
        drawYText(canvas);
    }


    /**
     * 画y轴线
     * @param canvas
     */
    private void drawYAxis(Canvas canvas) {
        mXPoints = new int[mXAxis.length];

        mXPoints[0] = mYItemMaxWidth+mYAxisPaddingLeft;

        //画Y轴
        mPath.reset();
        mPath.moveTo(mXPoints[0],mPaddingTop);
        // The line runs half a stroke below the bottom level so it joins the chart's bottom axis
        // line.
        mPath.lineTo(mXPoints[0],mYAxisHeight+dip2px(mAxisStrokeWidth)/2);
        canvas.drawPath(mPath,mAxisPaint);
    }

    /**
     * 画y轴文字
     * @param canvas
     */
    private void drawYText(Canvas canvas) {
        // Same spacing as MultiLineChart; a single label sits at the bottom.
        int spaceHeight = (mYAxisHeight - mPaddingTop)/Math.max(1, mYAxis.length-1);

        for(int i=0;i<mYAxis.length;i++){
            float height = mYAxisHeight-i*spaceHeight;
            mPath.reset();
            mPath.moveTo(mXPoints[0]-dip2px(mAxisStrokeWidth)/2,height);
            mPath.lineTo(mWidth,height);

            // Centres each label horizontally in the space left of the axis line, with the
            // baseline 4dp below its level.
            canvas.drawText(mYAxis[i],(mYItemMaxWidth+mYAxisPaddingLeft-mYAxisPaint.measureText(mYAxis[i]))/2,height+dip2px(4),mYAxisPaint);


        }
    }

    private int dip2px(float dpValue) {
       return Utils.convertDpToPixel(mContext,dpValue);
    }

    /**
     * A positive value replaces the measured height and lets an AT_MOST height pass onMeasure.
     */
    public void setHeight(float height) {
        this.mOutsideHeight = (int) height;
    }

    public void setXItem(String[] xItem) {
        this.mXAxis = xItem;
    }

    public void setYItem(String[] yItem) {
        mYAxis = yItem;
    }

    public void setAxisLineColor(int axisLineColor) {
        mAxisLineColor = axisLineColor;
    }

    public void setYAxisTextColor(int YAxisTextColor) {
        mYAxisTextColor = YAxisTextColor;
    }

    public void setYAxisFontSize(float YAxisFontSize) {
        mYAxisFontSize = YAxisFontSize;
    }

    public void setXAxisFontSize(float XAxisFontSize) {
        mXAxisFontSize = XAxisFontSize;
    }


}
