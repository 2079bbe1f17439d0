/*
 * Holds the legend's placement settings as plain strings, whose defaults are upper-case names such
 * as BOTTOM, LEFT and LEFT_TO_RIGHT, together with its entry list. Each entry is parsed into a
 * LengendData.
 */
package com.tuya.chart.model;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

/** The chart's legend ("legend" prop): placement and entries. */
public class Lengend extends ChartData {

    public boolean workWrapEnable;
    public String verticalAlignment;
    public String horizontalAlignment;
    public String orientation;
    public String direction;
    public List<LengendData> data;

    public Lengend(ReadableMap map) {
        super(map);
    }

    @Override
    protected void init() {
        workWrapEnable = false;
        verticalAlignment = "BOTTOM";
        horizontalAlignment = "LEFT";
        orientation = "HORIZONTAL";
        direction = "LEFT_TO_RIGHT";
        data = new ArrayList<>();
    }

    @Override
    public void resetData(ReadableMap map) {
        workWrapEnable = (Boolean) getDatas(map, "workWrapEnable", workWrapEnable);
        verticalAlignment = (String) getDatas(map, "verticalAlignment", verticalAlignment);
        horizontalAlignment = (String) getDatas(map, "horizontalAlignment", horizontalAlignment);
        orientation = (String) getDatas(map, "orientation", orientation);
        direction = (String) getDatas(map, "direction", direction);
        // Entries are appended in array order to the list that init() created, and each entry's
        // missing keys fall back to LengendData defaults; without a "data" key the list is left as
        // it was, which is empty after init().
        if (map.hasKey("data") && !map.isNull("data")) {
            ReadableArray array = map.getArray("data");
            for (int i = 0; i < array.size(); i++) {
                data.add(new LengendData(array.getMap(i)));
            }
        }
    }
}
