/*
 * Shows a horizontal bar chart whose data and group spacing go through a BarChartPresenter built
 * over the base class's mView; setData also passes mView so the presenter updates that chart.
 */
package com.tuya.chart.view

import android.content.Context
import android.util.AttributeSet
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.tuya.chart.model.axis.GroupBarsSpace
import com.tuya.chart.model.data.DataBar
import com.tuya.chart.presenter.BarChartPresenter

class TYRCTHorizontalBarChartView : TYRCTBaseChartView<HorizontalBarChart> {
    private var presenter: BarChartPresenter?

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        // Runs for each of the three constructors, so every instance gets a presenter.
        presenter = BarChartPresenter(mView)
    }

    fun setData(dataLines: List<List<DataBar>>) {
        presenter!!.setData(dataLines, mView)
    }

    fun setBarGroupSpace(barGroupSpace: GroupBarsSpace) {
        presenter!!.setBarGroupSpace(barGroupSpace)
    }
}
