/*
 * Exposes the horizontal bar chart to React Native as TYRCTHorizontalBarChartView and turns
 * JavaScript props into model objects. The data array becomes groups of DataBar and the group prop
 * becomes a GroupBarsSpace, and both are handed to the view.
 */
package com.tuya.chart.viewmanager

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.tuya.chart.model.axis.GroupBarsSpace
import com.tuya.chart.model.data.DataBar
import com.tuya.chart.view.TYRCTHorizontalBarChartView

class TYRCTHorizontalBarChartManager : TYRCTChartManager<TYRCTHorizontalBarChartView>() {
    companion object {
        val REACT_CLASS = "TYRCTHorizontalBarChartView"
    }

    override fun getName(): String {
        return REACT_CLASS
    }

    override fun createViewInstance(reactContext: ThemedReactContext): TYRCTHorizontalBarChartView {
        return TYRCTHorizontalBarChartView(reactContext)
    }

    override fun setData(view: TYRCTHorizontalBarChartView, array: ReadableArray) {
        val dataLines = ArrayList<List<DataBar>>()
        for (i in 0 until array.size()) {
            // Example: [[a, b], c] becomes two groups, [a, b] and [c]. A nested array forms one
            // group, and any other element forms a single-bar group.
            if (array.getType(i) == ReadableType.Array) {
                val dataBars = ArrayList<DataBar>()
                val groupDataArray = array.getArray(i)
                for (j in 0 until groupDataArray.size()) {
                    dataBars.add(DataBar(groupDataArray.getMap(j)))
                }
                dataLines.add(dataBars)
            } else {
                // Any element that is not an array is read as a map, so it must be a bar object.
                dataLines.add(listOf(DataBar(array.getMap(i))))
            }
        }
        view.setData(dataLines)
    }

    @ReactProp(name = "group")
    fun setBarGroupSpace(view: TYRCTHorizontalBarChartView, map: ReadableMap) {
        view.setBarGroupSpace(GroupBarsSpace(map))
    }
}
