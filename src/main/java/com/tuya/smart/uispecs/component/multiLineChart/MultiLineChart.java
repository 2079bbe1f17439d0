/*
 * Draws several data series as polylines over a shared grid of x columns and y levels, with an
 * optional tooltip for the column nearest a touch. Callers set labels, series, colours and sizes
 * through the setters, then measurement runs initPaint and initData, which fix paddings, column
 * spacing, column count and width from those values. onDraw runs four steps in order: the first
 * fills mXPoints and picks the touched column, and the later steps read those positions. The y
 * labels are not drawn here; YAxisView draws them with the same spacing rule.
 */
package com.tuya.smart.uispecs.component.multiLineChart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.uispecs.component.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class MultiLineChart extends View {

    private Context mContext;

    private static final String mNoDataMsg = "no data";

    /**
     * Colour for any series whose key has no non-empty entry in mPointsColorMap; it is static, so
     * all instances share it.
     */
    private static  String mDefaultLineColor = "#58C7ED";
    private static final float mAxisStrokeWidth = 1f;
    private static final float mGridStrokeWidth = 1f;
    private static final float mLineStrokeWidth = 2f;

    /**
     * 外面设置宽高
     */
    private int mOutsideHeight;
    /**
     * Set in px (truncated) by setWidth/setHeight; when positive they override the measured size
     * in initData.
     */
    private int mOutsideWidth;

    /**宽高*/
    private int mWidth;
    private int mHeight;
    /**y轴*/
    private String [] mYAxis = new String[0];
    private int mYAxisTextColor = Color.parseColor("#8E9091");
    private float mYAxisFontSize = 14f;
    private String mYAxisUnit = "";
    /**x轴*/
    private String [] mXAxis = new String[0];
    private int mXAxisTextColor = Color.parseColor("#8E9091");
    private float mXAxisFontSize = 12f;
    /**
     * Pixel distance between neighbouring columns, derived from mXAxisPerWidthDp during initData.
     */
    private int mXAxisPerWidth;
    private int mXAxisPerWidthDp;
    /**
     * Only columns whose index is a multiple of this get a label, a grid line and can be
     * touch-selected; it must not be zero because it is used as a modulo divisor.
     */
    private int mXAxisInterval = 1;
    private boolean mIsShowTips = false;
    private boolean mIsShowGrid;
    /**
     * Series key to a colour string for Color.parseColor, and series key to numeric strings with
     * one value per column index.
     */
    private Map<String,String> mPointsColorMap = new HashMap<>();
    private Map<String,String[]> mPointsMap = new HashMap<>();
    private int mAxisLineColor = Color.parseColor("#58C7ED");

    /**上下两边预留的px*/
    private int mPaddingTop;
    private int mPaddingBottom;
    /**Y轴左边预留的px*/
    private int mYAxisPaddingLeft;
    /**y轴的高*/
    private int mYAxisHeight;
    /**x轴元素个数*/
    private int mXAxisNum;
    /**点的x轴位置*/
    private int[] mXPoints;
    /**网格线颜色*/
    private int mGridColor = Color.parseColor("#58C7ED");
    /**y轴刻度元素的最大宽度*/
    private int mYItemMaxWidth;

    /**画笔*/
    private Paint mXAxisPaint = new Paint();
    private Paint mYAxisPaint = new Paint();
    private Paint mGridPaint = new Paint();
    private Paint mAxisPaint = new Paint();
    private Paint mLinePaint = new Paint();
    private Path mPath = new Path();
    private Paint mTipsPaint = new Paint();
    private Paint mTipsShadowPaint = new Paint();
    private Paint mYTipsShadowPaint = new Paint();
    private Paint mTipsPointPaint = new Paint();

    /**
     * Alternates between draws that show the tooltip and draws that skip it.
     */
    private boolean mIsTipsShow = false;
    private float mTouchX;
    /**
     * x position of the selected column, or -1 when the last touch matched none; mTouchRealIndex
     * holds its column index.
     */
    private float mTouchRealX;
    private int mTouchRealIndex;
    /**
     * Half width of the highlight band and of the touch hit zone around a column.
     */
    private float mXShowInterval;

    public MultiLineChart(Context context) {
        this(context,null);
    }

    public MultiLineChart(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MultiLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Only an EXACTLY spec sets a size; AT_MOST width throws, AT_MOST height throws unless a
     * positive outside height replaces it, and UNSPECIFIED keeps the previous value. Paints come
     * first because initData measures y label text with mYAxisPaint.
     */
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

    private void initData() {

        //计算y轴数据
        if(mOutsideHeight>0){
            mHeight = mOutsideHeight;
        }
        // With the default 14dp y font at density 2, mPaddingTop = 32/2 = 16px and mPaddingBottom
        // = dip2px(21) = 42px; mYAxisHeight is the y of the bottom axis line.
        mPaddingTop = dip2px(mYAxisFontSize + 2)/2;
        mPaddingBottom = dip2px(mXAxisFontSize + 9);
        mYAxisPaddingLeft = dip2px(10);
        mYAxisHeight = mHeight - mPaddingBottom;

        //设置X轴数据X宽
        mXAxisPerWidth = dip2px(mXAxisPerWidthDp);
        // The product is an int, so halving truncates: 45px * 1 / 2 gives 22, not 22.5.
        mXShowInterval = (mXAxisPerWidth * mXAxisInterval) / 2;
        // The last y label's width stands in for the widest one.
        mYItemMaxWidth = mYAxis.length > 0 ? (int) mYAxisPaint.measureText(mYAxis[mYAxis.length-1]) : 0;
        if(mOutsideWidth>0){
            // Counts columns needed to cover the outside width plus one extra, e.g. 300px at 40px
            // gives 7 + 1 + 1 = 9; mXAxisPerWidth must be positive here. If that exceeds the label
            // count the width fills the outside space minus room for y labels, otherwise it spans
            // every label at (n-1) * spacing.
            int xAxisCount = mOutsideWidth/mXAxisPerWidth + (mOutsideWidth%mXAxisPerWidth == 0 ? 0 : 1) + 1;
            if(xAxisCount > mXAxis.length){
                mXAxisNum = xAxisCount;
                mWidth = mOutsideWidth - mYAxisPaddingLeft - mYItemMaxWidth;
            }else{
                mXAxisNum = mXAxis.length;
                mWidth = (mXAxisNum - 1)*mXAxisPerWidth;
            }
        }

        // Re-installs the listener on every measure, replacing the previous one.
        setOnTouchClick();
    }

    private void setOnTouchClick() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the view's own handling; the stored x is
                // matched against columns in the next draw.
                if(!mIsShowTips){
                    return false;
                }
                mTouchX = event.getX();
                invalidate();
                return false;
            }
        });
    }

    /**
     * Grid and tip paints are set up only while their flags are on, so enabling a flag later has
     * no paint effect until the next measure.
     */
    private void initPaint() {
        //X轴
        mXAxisPaint.setTextSize(dip2px(mXAxisFontSize));
        mXAxisPaint.setColor(mXAxisTextColor);
        mXAxisPaint.setAntiAlias(true);
        //Y轴
        mYAxisPaint.setTextSize(dip2px(mYAxisFontSize));
        mYAxisPaint.setColor(mYAxisTextColor);
        mYAxisPaint.setAntiAlias(true);
        //网格线
        if(mIsShowGrid){
            mGridPaint.setColor(mGridColor);
            mGridPaint.setStrokeWidth(dip2px(mGridStrokeWidth));
            mGridPaint.setAntiAlias(true);
            mGridPaint.setStyle(Paint.Style.STROKE);
        }
        //轴线
        mAxisPaint.setColor(mAxisLineColor);
        mAxisPaint.setStrokeWidth(dip2px(mAxisStrokeWidth));
        mAxisPaint.setAntiAlias(true);
        mAxisPaint.setStyle(Paint.Style.STROKE);
        //数据线
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dip2px(mLineStrokeWidth));
        if(mIsShowTips){
            //弹框背景画笔
            mTipsShadowPaint.setColor(Color.parseColor("#FFFFFF"));
            mTipsShadowPaint.setStyle(Paint.Style.FILL);
            mTipsShadowPaint.setAntiAlias(true);
            mTipsShadowPaint.setAlpha(230);
            //选中x 轴点背景画笔
            mYTipsShadowPaint.setColor(Color.parseColor("#FFFFFF"));
            mYTipsShadowPaint.setStyle(Paint.Style.FILL);
            mYTipsShadowPaint.setAntiAlias(true);
            mYTipsShadowPaint.setAlpha(51);
            //文字提示画笔
            mTipsPaint.setTextSize(dip2px(12));
            mTipsPaint.setColor(Color.parseColor("#4A4A4A"));
            mTipsPaint.setAntiAlias(true);

            //点的画笔
            mTipsPointPaint.setAntiAlias(true);

        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // If there are no columns, or the x labels, the y labels or the series map is empty, a
        // centred message is drawn with the x label paint.
        if(mXAxisNum == 0 || mXAxis.length == 0 || mYAxis.length == 0 || mPointsMap.isEmpty()){
            int textWidth = (int) mXAxisPaint.measureText(mNoDataMsg);
            canvas.drawText(mNoDataMsg,mWidth/2-textWidth/2,mHeight/2,mXAxisPaint);
            return;
        }
        drawXTextAndYAxis(canvas);
        drawYTextAndXAxis(canvas);
        drawLine(canvas);
        drawTips(canvas);
    }

    /**
     * 画x轴文字和y轴线
     * @param canvas
     */
    private void drawXTextAndYAxis(Canvas canvas) {
        // Recreated each draw; the last column is pinned to mWidth so the final point sits on the
        // right edge, e.g. 6 labels at 50px give points 0..200 and 250.
        mXPoints = new int[mXAxisNum];
        // Centres the x labels vertically in the bottom padding: (42 + 24) / 2 = 33px below the
        // axis at density 2 with a 12dp font.
        int xTextY = (mPaddingBottom + dip2px(mXAxisFontSize))/2 + mYAxisHeight;
        mTouchRealX = -1;
        for(int i=0;i<mXAxisNum;i++){
            mXPoints[i] = (i == mXAxisNum-1) ? mWidth : (mXAxisPerWidth * i);

            //画X轴文字
            boolean isXContainAxis = (i%mXAxisInterval == 0);
            // The first and last labels are never drawn.
            if(i!=0 && i<mXAxis.length-1 && isXContainAxis){
                canvas.drawText(mXAxis[i],mXPoints[i]-mXAxisPaint.measureText(mXAxis[i])/2,xTextY,mXAxisPaint);
            }

            //画Y轴
            if(i!=0 && mIsShowGrid && mXPoints[i] == mXAxisPerWidth * i && isXContainAxis){
                mPath.reset();
                mPath.moveTo(mXPoints[i],mPaddingTop);
                mPath.lineTo(mXPoints[i],mYAxisHeight);
                canvas.drawPath(mPath,mGridPaint);

                //是否显示提示
                if(mIsShowTips && i!=mXAxis.length-1 && ((mXPoints[i]+mXShowInterval>mTouchX)&&(mXPoints[i]-mXShowInterval<mTouchX))){
                    mTouchRealX = mXPoints[i];
                    mTouchRealIndex = i;
                }
            }

        }
    }

    /**
     * 画y轴文字和x轴线
     * @param canvas
     */
    private void drawYTextAndXAxis(Canvas canvas) {
        // A single y label gives only the bottom line. Integer spacing, e.g. 203px / 4 = 50, leaves
        // the top line a few px below mPaddingTop.
        int spaceHeight = (mYAxisHeight - mPaddingTop)/Math.max(1, mYAxis.length-1);

        for(int i=0;i<mYAxis.length;i++){
            // Level 0 is the bottom axis; higher labels move up by whole spaceHeight steps.
            float height = mYAxisHeight-i*spaceHeight;

            //画X轴
            mPath.reset();
            // Starts half a stroke left so the line meets the y axis stroke drawn by YAxisView;
            // level 0 uses the axis paint, the top level is never drawn and the rest are grid
            // lines.
            mPath.moveTo(mXPoints[0]-dip2px(mAxisStrokeWidth)/2,height);
            mPath.lineTo(mXPoints[mXAxisNum-1],height);
            if(i==0){
                canvas.drawPath(mPath,mAxisPaint);
            }else if(mIsShowGrid && i!=mYAxis.length-1){
                canvas.drawPath(mPath,mGridPaint);
            }

        }
    }

    /**
     * 画线
     * @param canvas
     */
    private void drawLine(Canvas canvas) {
        // The first y label is taken as the minimum and the last as the maximum, so the labels
        // must be numeric and ascending.
        float yMaxValue = Float.valueOf(mYAxis[mYAxis.length-1]);
        float yMinValue = Float.valueOf(mYAxis[0]);
        float yValue = yMaxValue - yMinValue;
        for(Map.Entry<String,String[]> entry : mPointsMap.entrySet()){
            String key = entry.getKey();
            String[] value = entry.getValue();
            String color = mDefaultLineColor;
            if(!TextUtils.isEmpty(mPointsColorMap.get(key))){
                 color = mPointsColorMap.get(key);
            }
            mLinePaint.setColor(Color.parseColor(color));
            mPath.reset();
            for(int i=0;i<value.length;i++){
                // Maps a value into the plot area: with range 0..100, value 25, mYAxisHeight 200
                // and top padding 16, pointY 75 gives ratio 0.75 and y = 0.75 * 184 + 16 = 154.
                // Each series may hold at most mXAxisNum values, since value i is drawn at
                // mXPoints[i].
                float pointY = yValue - (Float.valueOf(value[i]) - yMinValue);
                float pointHeight = pointY / yValue;
                float height = pointHeight * (mYAxisHeight - mPaddingTop)+ mPaddingTop;

                if(i==0){
                    mPath.moveTo(mXPoints[i],height);
                }else{
                    mPath.lineTo(mXPoints[i],height);
                }
            }
            canvas.drawPath(mPath,mLinePaint);
        }

    }

    /**
     * 画提示信息
     * @param canvas
     */
    private void drawTips(Canvas canvas) {
        // After a pass that drew the tooltip, the next onDraw only clears the flag and draws none.
        if(mIsTipsShow){
            mIsTipsShow = false;
            return;
        }
        if(mTouchRealX < 0 || mXAxis.length<=mTouchRealIndex){
            return;
        }
        mIsTipsShow = true;
        //画y方向的选中的背景
        canvas.drawRect(mTouchRealX-mXShowInterval,0,mTouchRealX+mXShowInterval,mYAxisHeight,mYTipsShadowPaint);

        float tipsLeft,tipsTop,tipsRight,tipsBottom;
        // One text line for the column label plus one per series, and 24dp of padding plus 4dp per
        // extra series.
        float tipsHeight = (mPointsMap.size()+1)*mTipsPaint.getTextSize() + dip2px(24+(mPointsMap.size()-1)*4);
        // The 80dp box goes to the right of the column when it fits inside mWidth, otherwise to
        // its left.
        if(mTouchRealX+dip2px(84) < mWidth){
            tipsLeft = mTouchRealX + dip2px(4);
            tipsTop = (mYAxisHeight-tipsHeight)/2;
            tipsRight = mTouchRealX + dip2px(84);
            tipsBottom = (mYAxisHeight+tipsHeight)/2;

        }else{
            tipsLeft = mTouchRealX - dip2px(84);
            tipsTop = (mYAxisHeight-tipsHeight)/2;
            tipsRight = mTouchRealX - dip2px(4);
            tipsBottom = (mYAxisHeight+tipsHeight)/2;
        }
        RectF rectF = new RectF(tipsLeft,tipsTop,tipsRight,tipsBottom);
        canvas.drawRoundRect(rectF,4,4,mTipsShadowPaint);
        // Rows sit 16dp apart, each with a 2dp dot and text whose baseline is 4dp below the dot;
        // series appear in the map's iteration order, and each series needs a value at
        // mTouchRealIndex.
        int index = 0;
        canvas.drawText(mXAxis[mTouchRealIndex],tipsLeft+dip2px(8),tipsTop+dip2px(20),mTipsPaint);
        for(Map.Entry<String,String[]> entry : mPointsMap.entrySet()){
            String key = entry.getKey();
            String[] value = entry.getValue();
            String color = mDefaultLineColor;
            if(!TextUtils.isEmpty(mPointsColorMap.get(key))){
                color = mPointsColorMap.get(key);
            }
            mTipsPointPaint.setColor(Color.parseColor(color));
            canvas.drawCircle(tipsLeft + dip2px(8),tipsTop + dip2px(36) + dip2px(16)*index, dip2px(2),mTipsPointPaint );
            canvas.drawText(value[mTouchRealIndex]+mYAxisUnit,tipsLeft+dip2px(16),tipsTop+dip2px(40) + dip2px(16)*index,mTipsPaint);
            index++;
        }

    }

    /**
     * Like the other setters, this only stores the value; it takes effect at the next measure or
     * draw.
     */
    public void setWidth(float width) {
        this.mOutsideWidth = (int) width;
    }

    public void setHeight(float height) {
        this.mOutsideHeight = (int) height;
    }

    public void setXItem(String[] xItem) {
        this.mXAxis = xItem;
    }

    public void setYItem(String[] yItem) {
        mYAxis = yItem;
    }

    public void setYAxisTextColor(int YAxisTextColor) {
        mYAxisTextColor = YAxisTextColor;
    }

    public void setYAxisFontSize(float YAxisFontSize) {
        mYAxisFontSize = YAxisFontSize;
    }

    public void setXAxisTextColor(int XAxisTextColor) {
        mXAxisTextColor = XAxisTextColor;
    }

    public void setXAxisFontSize(float XAxisFontSize) {
        mXAxisFontSize = XAxisFontSize;
    }

    /**
     * The dp value is truncated to an int before conversion.
     */
    public void setXAxisPerWidth(float XAxisPerWidth) {
        mXAxisPerWidthDp = (int) XAxisPerWidth;
    }

    public void setAxisLineColor(int axisLineColor) {
        mAxisLineColor = axisLineColor;
    }

    /**
     * Converts dp to px through Utils.convertDpToPixel, returning an int, so fractions are
     * dropped.
     */
    private int dip2px(float dpValue) {
       return Utils.convertDpToPixel(mContext,dpValue);
    }

    public void setIsShowGrid(boolean isShowGrid) {
        mIsShowGrid = isShowGrid;
    }

    public void setGridColor(int gridColor) {
        mGridColor = gridColor;
    }

    public void setPointsMap(Map<String,String[]> pointsMap) {
        mPointsMap = pointsMap;
    }

    public void setPointsColorMap(Map<String,String> pointsColorMap) {
        mPointsColorMap = pointsColorMap;
    }

    public void setIsShowTips(boolean isShowTips) {
        mIsShowTips = isShowTips;
    }

    public void setYAxisUnit(String yAxisUnit) {
        mYAxisUnit = yAxisUnit;
    }

    public void setXAxisInterval(int XAxisInterval) {
        mXAxisInterval = XAxisInterval;
    }

}
