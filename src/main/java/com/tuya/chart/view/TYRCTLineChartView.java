/*
 * Line chart view for React Native that turns a list of line models into one LineDataSet each and
 * sets them on the inner LineChart. Each point's x is its index in the line, its y the value, and
 * each entry carries a ValueEvent index list for the selection listener. Per line, colors,
 * circles, value labels, smoothing, crosshair highlight and fill are copied from the model.
 */
package com.tuya.chart.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;
import com.tuya.chart.R;
import com.tuya.chart.model.data.DataLine;
import com.tuya.chart.model.event.ValueEvent;

import java.util.ArrayList;
import java.util.Arrays;

public class TYRCTLineChartView extends TYRCTBaseChartView<LineChart> {
    public TYRCTLineChartView(@NonNull Context context) {
        super(context);
    }

    public TYRCTLineChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TYRCTLineChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Replaces all lines on each call; an empty list gives a chart with no data sets.
     */
    public void setData(ArrayList<DataLine> datas) {
        //线的集合
        ArrayList<ILineDataSet> dataSet = new ArrayList<>();

        //生成多组数据
        for (DataLine mLine : datas) {

            ArrayList<Entry> values = new ArrayList<>();
            //可以通过不同List<Entries> 设置不同数据源的大小,每列起始位置为0
            //i 相当于x轴，lineData.get(i)相当于y轴
            for (int i = 0; i < mLine.chartData.size(); i++) {
                Entry value = new Entry(i, mLine.chartData.get(i).floatValue());
                // List is [line, -1, point], e.g. the third point of the second line is [1, -1,
                // 2]; indexOf uses equals, so equal line models share the first index.
                value.setData(new ValueEvent(Arrays.asList(datas.indexOf(mLine), -1, i)));
                values.add(value);
            }
            //每一个集合代表一个曲线
            LineDataSet lineDataSet = new LineDataSet(values, "");
            // Only the first color is used for the line; with none, the library default stays.
            if (mLine.colors.size() != 0)
                lineDataSet.setColor(Color.parseColor(mLine.colors.get(0)));
            lineDataSet.setDrawCircles(mLine.circle.enable);

            lineDataSet.setDrawCircleHole(mLine.circle.hole);//圈内是空心

            lineDataSet.setCircleColor(Color.parseColor(mLine.circle.color));//绘制出来的圈的颜色

            lineDataSet.setCircleRadius(mLine.circle.radius); //圈的大小
            lineDataSet.setCircleColorHole(Color.parseColor(mLine.circle.circleColorHole));// 设置空心的颜色

            //设置字体显示
            lineDataSet.setDrawValues(mLine.label.enable);//设置是否在每个小圈上显示值
            lineDataSet.setValueTextColor(Color.parseColor(mLine.label.color));
            lineDataSet.setValueTextSize(mLine.label.fontSize);
            // Cubic intensity only changes drawing in a cubic mode set below.
            lineDataSet.setCubicIntensity(mLine.smooth);

            // smoothMode must be an exact LineDataSet.Mode name, e.g. CUBIC_BEZIER, or valueOf
            // throws.
            if (!TextUtils.isEmpty(mLine.smoothMode))

                lineDataSet.setMode(LineDataSet.Mode.valueOf(mLine.smoothMode));
            //代表十字是否显示
            lineDataSet.setHighlightEnabled(mLine.mCrossLine.enable);
            // Indicator, width and dash settings are applied only when highlighting is on.
            if (mLine.mCrossLine.enable) {
                //垂直启用
                lineDataSet.setDrawVerticalHighlightIndicator(mLine.mCrossLine.verticalEnable);//画垂直线
                //水平启用
                lineDataSet.setDrawHorizontalHighlightIndicator(mLine.mCrossLine.horizontalEnable);//画水平线
                //十字线的宽度
                lineDataSet.setHighlightLineWidth(mLine.mCrossLine.width);
                if (mLine.mCrossLine.dashLine.enable) {
                    //开启虚线
                    lineDataSet.enableDashedHighlightLine(mLine.mCrossLine.dashLine.length,
                            mLine.mCrossLine.dashLine.spaceLength, mLine.mCrossLine.dashLine.phase);//线段长、间距、偏移

                } else {
                    lineDataSet.disableDashedHighlightLine();
                }
            }


            // Highlight color is set even when highlighting is off.
            lineDataSet.setHighLightColor(Color.parseColor(mLine.highlightColor));//（会绘制上下左右的虚线颜色线）

            //设置填充
            if (mLine.fillColors == null || mLine.fillColors.size() == 0) {
                lineDataSet.setDrawFilled(false);//填充设置关闭
            } else {

                lineDataSet.setDrawFilled(true);

                if (mLine.fillColors.size() == 1) {
                    lineDataSet.setFillColor(Color.parseColor(mLine.fillColors.get(0)));
                } else {
                    // On API levels below 18 with several colors, fill stays on but no drawable is
                    // set.
                    if (Utils.getSDKInt() >= 18) {
                        // fill drawable only supported on api level 18 and above
                        //填充的颜色背景从drawable读取
                        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.fade_red).mutate();
                        drawable.setColors(mLine.getGradientInt());
                        lineDataSet.setFillDrawable(drawable);
                    }
                }
            }

            //将设置好的加入动态数组dataSet中
            dataSet.add(lineDataSet);
        }
        //集合，代表多组曲线集合。
        LineData lineData = new LineData(dataSet);
        mView.setData(lineData);
        //画图
        mView.invalidate();
    }


}
