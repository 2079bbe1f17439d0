/*
 * Turns nested bar data into MPAndroidChart data sets and applies grouped-bar spacing. setData
 * builds one BarDataSet per outer list, tags each entry with a ValueEvent index list, then
 * reapplies the stored spacing, so setBarGroupSpace may be called before or after data arrives. A
 * single-row set gives plain bars; a multi-row set gives stacked bars.
 */
package com.tuya.chart.presenter;

import android.graphics.Color;
import android.util.Log;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.tuya.chart.model.axis.GroupBarsSpace;
import com.tuya.chart.model.data.DataBar;
import com.tuya.chart.model.event.ValueEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarChartPresenter {

    private BarChart mChart;
    /**
     * Outer list holds one bar data set each; the inner list holds that set's rows, and several
     * rows stack per column.
     */
    private List<List<DataBar>> mDatas;
    private GroupBarsSpace mSpace;


    public BarChartPresenter(BarChart chart) {
        this.mChart = chart;
    }


    public void setData(List<List<DataBar>> datas, BarChart view) {
        this.mDatas = datas;
        if (mDatas != null) {
            List<IBarDataSet> sets = new ArrayList<>();
            for (List<DataBar> data : mDatas) {
                sets.add(getBarDataSet(data));
            }
            BarData barData = new BarData(sets);
            view.setData(barData);
            // A fresh BarData has default width and ungrouped x positions, so the saved spacing is
            // applied again.
            setBarGroupSpace(mSpace);
        }
        mChart.invalidate();
    }

    private BarDataSet getBarDataSet(List<DataBar> data) {
        //设置ds的颜色，设置高亮颜色（被选中时候的颜色）
        //颜色分为（横向没有protectNumber）多列与一列
        //一列的情况，设置一列中可以被选中的颜色
        List<BarEntry> chartData = new ArrayList<>();
        if (data.size() == 1) {
            for (int j = 0; j < data.get(0).datas.size(); j++) {
                BarEntry entry = new BarEntry(j, data.get(0).datas.get(j).floatValue());
                // Index list is [set, -1, column]; the second bar of set 0 gets [0, -1, 1], which
                // the selection listener sends unchanged.
                entry.setData(new ValueEvent(Arrays.asList(mDatas.indexOf(data), -1, j)));
                chartData.add(entry);
            }
        } else {
            //多列的情况,将每一列按照标号统计出来
            int columnCount = data.get(0).datas.size();
            int rowCount = data.size();
            List colors = new ArrayList<>();
            //格式化列表
            //按照第一行数据的数组大小(<code>columnCount</code>)开始统计多个数组下标位置的数据
            for (int j = 0; j < columnCount; j++) {
                //数据的值
                float[] datas = new float[rowCount];
                // 行数(<code>rowCount</code>)，直接获取对应数组中对应位置的值
                for (int k = 0; k < rowCount; k++) {
                    // Each row needs at least as many values as the first row, or get(j) throws
                    // IndexOutOfBoundsException.
                    datas[k] = data.get(k).datas.get(j).floatValue();
                }
                BarEntry entry = new BarEntry(j, datas);
                // Column -1 marks a stacked entry; the selection listener rebuilds the list from
                // set index, stack index and entry x.
                entry.setData(new ValueEvent(Arrays.asList(mDatas.indexOf(data), -1, -1)));
                chartData.add(entry);
            }
            for (int i = 0; i < rowCount; i++) {
                colors.addAll(data.get(i).color);
            }
        }
        BarDataSet set = new BarDataSet(chartData, "");
        List<Integer> gradicentInt = new ArrayList<>();

        for (DataBar item : data) {
            gradicentInt.addAll(item.getGradientInt());
        }
        set.setColors(gradicentInt);
        if (data.size() >= 1) {
            set.setHighLightAlpha(data.get(0).hightAlpha);
            set.setHighLightColor(Color.parseColor(data.get(0).hightLightColor));
        }
        // Value labels follow the first row's label settings only.
        set.setDrawValues(data.get(0).mLabel.enable);
        set.setValueTextColor(Color.parseColor(data.get(0).mLabel.color));
        set.setValueTextSize(data.get(0).mLabel.fontSize);
        return set;
    }

    public List<Integer> getColor(List<String> colorList) {
        List<Integer> colors = new ArrayList<>();
        for (String color : colorList) {
            colors.add(Color.parseColor(color));
        }
        return colors;
    }


    /**
     * Stores the spacing, then applies it only when data is loaded and spacing is enabled; the
     * width applies to every set.
     */
    public void setBarGroupSpace(GroupBarsSpace data) {
        this.mSpace = data;
        if (mSpace == null) return;
        if (mDatas != null && mDatas.size() >= 1) {
            if (mSpace.enable) {
                Log.i("setBarGroupSpace", mSpace.toString());
                mChart.getBarData().setBarWidth(mSpace.barWidth);
                if (mDatas.size() > 1) {
                    // Bars are grouped only with more than one set; the library fits a group in
                    // one x unit when (barWidth + barSpace) × sets + groupSpace = 1, e.g. (0.35 +
                    // 0.05) × 2 + 0.2.
                    mChart.getData().groupBars(mSpace.fromX,
                            mSpace.groupSpace,
                            mSpace.barSpace
                    );
                }
            }
        }
        mChart.invalidate();
    }

}
