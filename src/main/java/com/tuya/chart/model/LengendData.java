/*
 * Holds one legend entry's label and the form drawn beside it: colour, size, line width and shape
 * name, by default a black SQUARE of size 8. Keys match the field names, and each absent key keeps
 * its default.
 */
package com.tuya.chart.model;

import com.facebook.react.bridge.ReadableMap;

/** One legend entry. */
public class LengendData extends ChartData {

    public String label;
    public String formColor;
    public float formSize;
    public float formLineWidth;
    public String form;

    public LengendData(ReadableMap map) {
        super(map);
    }

    @Override
    protected void init() {
        label = "";
        formColor = "#000000";
        formSize = 8f;
        formLineWidth = 3f;
        form = "SQUARE";
    }

    @Override
    public void resetData(ReadableMap data) {
        label = (String) getDatas(data, "label", label);
        formColor = (String) getDatas(data, "formColor", formColor);
        formSize = (Float) getDatas(data, "formSize", formSize);
        formLineWidth = (Float) getDatas(data, "formLineWidth", formLineWidth);
        form = (String) getDatas(data, "form", form);
    }
}
