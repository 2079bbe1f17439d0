package com.tuya.chart.model;

import com.facebook.react.bridge.ReadableMap;

/** A dashed line: dash length, space and phase. Off unless the map turns it on. */
public class DashLine extends ChartData {

    public float length;
    public float spaceLength;
    public float phase;

    public DashLine(ReadableMap map) {
        super(map);
    }

    @Override
    protected void init() {
        enable = false;
        length = 10f;
        spaceLength = 5f;
        phase = 0f;
    }

    @Override
    public void resetData(ReadableMap data) {
        length = (Float) getDatas(data, "length", length);
        spaceLength = (Float) getDatas(data, "spaceLength", spaceLength);
        phase = (Float) getDatas(data, "phase", phase);
    }
}
