/*
 * Bar chart view for React Native that forwards data and group spacing to a presenter bound to its
 * inner BarChart.
 */
package com.tuya.chart.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.BarChart;
import com.tuya.chart.model.axis.GroupBarsSpace;
import com.tuya.chart.model.data.DataBar;
import com.tuya.chart.presenter.BarChartPresenter;

import java.util.List;

public class TYRCTBarChartView extends TYRCTBaseChartView<BarChart> {

    private BarChartPresenter presenter;

    public TYRCTBarChartView(@NonNull Context context) {
        super(context);
    }

    public TYRCTBarChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TYRCTBarChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    {
        // Instance initializers run after the super constructor returns, so initView has already
        // built mView and the presenter receives a non-null chart.
        presenter = new BarChartPresenter(mView);
    }

    public void setData(List<List<DataBar>> datas) {
        // The same mView is passed as the target view.
        presenter.setData(datas, mView);
    }

    public void setBarGroupSpace(GroupBarsSpace data) {
        presenter.setBarGroupSpace(data);
    }


}
