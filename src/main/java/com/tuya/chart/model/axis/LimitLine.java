/*
 * Holds one limit line's value, description, line colour, text colour and type. Missing keys keep
 * their defaults, which are a red line, black text and type "add", so an entry that names only a
 * value adds a line at that value.
 */
package com.tuya.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.chart.model.ChartData;

/** A limit line of an axis; type "add" adds it, any other removes it. */
public class LimitLine extends ChartData {

    public float value;
    public String desc;
    public String color;
    public String textColor;
    public String type;

    public LimitLine(ReadableMap map) {
        super(map);
    }

    @Override
    protected void init() {
        value = 0f;
        desc = "";
        color = "#FF0000";
        textColor = "#000000";
        type = "add";
    }

    @Override
    public void resetData(ReadableMap data) {
        value = (Float) getDatas(data, "value", value);
        desc = (String) getDatas(data, "desc", desc);
        color = (String) getDatas(data, "color", color);
        textColor = (String) getDatas(data, "textColor", textColor);
        type = (String) getDatas(data, "type", type);
    }
}
