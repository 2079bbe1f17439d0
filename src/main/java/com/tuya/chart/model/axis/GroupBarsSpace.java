/*
 * Holds grouped-bar spacing read from a React Native map: start X, gap between groups, gap between
 * bars within a group, and bar width.
 */
package com.tuya.chart.model.axis;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.chart.model.ChartData;

public class GroupBarsSpace extends ChartData {

    public float fromX;
    public float groupSpace;
    public float barSpace;
    public float barWidth;

    public GroupBarsSpace(ReadableMap map) {
        super(map);
    }

    @Override
    public String toString() {
        return "GroupBarsSpace{" +
                "fromX=" + fromX +
                ", groupSpace=" + groupSpace +
                ", barSpace=" + barSpace +
                ", barWidth=" + barWidth +
                '}';
    }

    /**
     * 将数据对象中的值实例化
     */
    @Override
    protected void init() {
        this.fromX = -1;
        this.groupSpace = -1;
        this.barSpace = -1;
        this.barWidth = 0.2f;
    }

    @Override
    public void resetData(ReadableMap data) {
        // A key missing from the map yields 1, not the init values; each result is cast to Float,
        // so the map lookup has to produce a Float for these keys.
        this.fromX = (Float) getDatas(data, "fromX", 1f);
        this.groupSpace = (Float) getDatas(data, "groupSpace", 1f);
        this.barSpace = (Float) getDatas(data, "barSpace", 1f);
        this.barWidth = (Float) getDatas(data, "barWidth", 1f);
    }
}
