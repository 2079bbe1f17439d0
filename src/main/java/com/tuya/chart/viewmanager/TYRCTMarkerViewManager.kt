/*
 * Makes TYRCTChartMarker available to React Native as a view group, so JavaScript children become
 * the marker's content. It also maps the offset prop's x and y numbers onto the marker's offset.
 */
package com.tuya.chart.viewmanager

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import com.tuya.chart.mark.TYRCTChartMarker

class TYRCTMarkerViewManager : ViewGroupManager<TYRCTChartMarker>() {
    override fun createViewInstance(reactContext: ThemedReactContext?): TYRCTChartMarker {
        return TYRCTChartMarker(reactContext!!)
    }

    @ReactProp(name = "offset")
    fun setOffset(view: TYRCTChartMarker, offsets: ReadableMap) {
        view.setOffset(offsets.getDouble("x").toFloat(), offsets.getDouble("y").toFloat())
    }

    override fun getName(): String = "TYRCTChartMarker"
}
