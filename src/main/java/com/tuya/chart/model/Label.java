/*
 * Holds the text colour, size, centring flag and position string for axis or value labels; each
 * absent key keeps its init() default, so Label(null) is all defaults.
 */
package com.tuya.chart.model;

import com.facebook.react.bridge.ReadableMap;

/** Text of an axis or of a data set's values. */
public class Label extends ChartData {

    public String color;
    public float fontSize;
    public boolean center;
    public String positon;

    public Label(ReadableMap map) {
        super(map);
    }

    @Override
    protected void init() {
        color = "#000000";
        fontSize = 10f;
        center = false;
        positon = "";
    }

    @Override
    public void resetData(ReadableMap data) {
        color = (String) getDatas(data, "color", color);
        fontSize = (Float) getDatas(data, "fontSize", fontSize);
        center = (Boolean) getDatas(data, "center", center);
        // The key is spelled "positon", the same as the field.
        positon = (String) getDatas(data, "positon", positon);
    }
}
