/*
 * Lets a React view group act as an MPAndroidChart marker: React children form its content,
 * refreshContent measures it at its natural size, and draw paints it at the highlighted point
 * shifted by the offset set from JavaScript. The offset is clamped to keep the marker inside the
 * chart, which needs setChartView called first; without a chart only the left and top edges are
 * clamped. The chart is held weakly, so the marker does not keep it alive.
 */
package com.tuya.chart.mark

import android.content.Context
import android.graphics.Canvas
import android.view.View
import com.facebook.react.views.view.ReactViewGroup
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.IMarker
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import java.lang.ref.WeakReference

class TYRCTChartMarker(context: Context) : ReactViewGroup(context), IMarker {
    private var mOffset = MPPointF()
    private var mWeakChart: WeakReference<Chart<*>>? = null

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    fun setOffset(offsetX: Float, offsetY: Float) {
        mOffset.x = offsetX
        mOffset.y = offsetY
    }

    override fun getOffsetForDrawingAtPoint(posX: Float, posY: Float): MPPointF {
        // A copy, so clamping never changes the stored offset that later draws reuse.
        val offset = MPPointF(getOffset().x, getOffset().y)

        val chart = getChartView()

        val width = width.toFloat()
        val height = height.toFloat()

        // Keep the marker inside the chart bounds
        if (posX + offset.x < 0) {
            // Example: posX 10 and offset.x -30 give -20, so offset.x becomes -10 and the marker
            // starts at 0.
            offset.x = -posX
        } else if (chart != null && posX + width + offset.x > chart.width) {
            offset.x = chart.width - posX - width
        }

        if (posY + offset.y < 0) {
            offset.y = -posY
        } else if (chart != null && posY + height + offset.y > chart.height) {
            offset.y = chart.height - posY - height
        }

        return offset
    }

    override fun getOffset(): MPPointF {

        return mOffset
    }

    fun setChartView(chart: Chart<*>) {
        mWeakChart = WeakReference(chart)
    }

    fun getChartView(): Chart<*>? {
        return if (mWeakChart == null) null else mWeakChart!!.get()
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        measure(widthSpec, heightSpec)
        // This fixes the width and height that the clamping reads.
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight())
    }

    override fun draw(canvas: Canvas?, posX: Float, posY: Float) {

        val offset = getOffsetForDrawingAtPoint(posX, posY)

        val saveId = canvas!!.save()

        canvas.translate(posX + offset.x, posY + offset.y)

        draw(canvas)

        canvas.restoreToCount(saveId)

    }
}
