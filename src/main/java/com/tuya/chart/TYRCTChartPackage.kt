/*
 * Registers this library's chart views with React Native. It offers no native modules, and each
 * call builds a new list of four view managers: bar, line and horizontal bar charts plus the chart
 * marker.
 */
package com.tuya.chart

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import com.tuya.chart.viewmanager.TYRCTBarChartManager
import com.tuya.chart.viewmanager.TYRCTHorizontalBarChartManager
import com.tuya.chart.viewmanager.TYRCTLineChartManager
import com.tuya.chart.viewmanager.TYRCTMarkerViewManager

class TYRCTChartPackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext?): List<NativeModule> {
        return emptyList<NativeModule>()
    }

    override fun createViewManagers(reactContext: ReactApplicationContext?): ArrayList<ViewManager<*,*>> {
        // New manager instances are made on every call, so none is shared between calls.
        val list = ArrayList<ViewManager<*,*>>()
        list.add(TYRCTBarChartManager())
        list.add(TYRCTLineChartManager())
        list.add(TYRCTHorizontalBarChartManager())
        list.add(TYRCTMarkerViewManager())
        return list
    }

}
