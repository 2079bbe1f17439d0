/*
 * Bridges a React Native bar chart component to TYRCTBarChartView. It creates the native view,
 * turns the JavaScript data array into grouped DataBar lists and passes on the group spacing prop,
 * while the shared props, commands and events come from TYRCTChartManager.
 */
package com.tuya.chart.viewmanager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.chart.model.axis.GroupBarsSpace;
import com.tuya.chart.model.data.DataBar;
import com.tuya.chart.view.TYRCTBarChartView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TYRCTBarChartManager extends TYRCTChartManager<TYRCTBarChartView> {

    public static final String REACT_CLASS = "TYRCBarChartView";


    @Override
    protected TYRCTBarChartView createViewInstance(ThemedReactContext reactContext) {
        return new TYRCTBarChartView(reactContext);
    }

    @Override
    public void setData(TYRCTBarChartView view, ReadableArray data) {
        List<List<DataBar>> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // Each entry is either an array of bar maps, kept as one group, or a single map,
            // wrapped as a one-bar group; for example [[a, b], c] becomes [[a, b], [c]].
            if (data.getType(i) == ReadableType.Array) {
                ReadableArray array = data.getArray(i);
                List<DataBar> dataBars = new ArrayList<>();
                for (int j = 0; j < array.size(); j++) {
                    dataBars.add(new DataBar(array.getMap(j)));
                }
                list.add(dataBars);
            } else {
                // Arrays.asList gives a fixed-size list, so this one-bar group cannot be grown
                // afterwards.
                list.add(Arrays.asList(new DataBar(data.getMap(i))));
            }
        }
        view.setData(list);
    }

    @ReactProp(name = "group")
    public void setBarGroupSpace(TYRCTBarChartView view, ReadableMap groupMap) {
        view.setBarGroupSpace(new GroupBarsSpace(groupMap));
    }

    @Override
    public String getName() {
        // React Native matches this name against the component name used on the JavaScript side to
        // find this manager.
        return REACT_CLASS;
    }
}
