/*
 * Bridges a React Native line chart component to TYRCTLineChartView, turning each entry of the
 * JavaScript data array into one DataLine; the other props, events and commands come from
 * TYRCTChartManager.
 */
package com.tuya.chart.viewmanager;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.tuya.chart.model.data.DataLine;
import com.tuya.chart.view.TYRCTLineChartView;

import java.util.ArrayList;

public class TYRCTLineChartManager extends TYRCTChartManager<TYRCTLineChartView> {

    public static final String REACT_CLASS = "TYRCLineChartView";

    @Override
    protected TYRCTLineChartView createViewInstance(ThemedReactContext reactContext) {
        return new TYRCTLineChartView(reactContext);
    }

    @Override
    public void setData(TYRCTLineChartView view, ReadableArray data) {
        ArrayList<DataLine> dataLines = new ArrayList<>();
        // Every entry is read as a map, giving one line per entry in order; an empty array passes
        // an empty list to the view.
        for (int i = 0; i < data.size(); i++) {
            DataLine dataLine = new DataLine(data.getMap(i));
            dataLines.add(dataLine);
        }
        view.setData(dataLines);
    }

  @Override
    public String getName() {
        return REACT_CLASS;
    }
}
