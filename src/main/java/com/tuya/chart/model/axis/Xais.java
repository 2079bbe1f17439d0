/*
 * Parses one axis's settings: scalar options straight from the map, a list of label strings, an
 * optional two-number offset, five nested option objects and a list of limit lines. Each nested
 * object is a ChartData subclass built from its sub-map, or from null when the key is absent, so
 * that it holds its own defaults. Animate and Granularity start disabled, and GridLine carries a
 * DashLine that is off by default.
 */
package com.tuya.chart.model.axis;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.chart.model.ChartData;
import com.tuya.chart.model.DashLine;
import com.tuya.chart.model.Label;

import java.util.ArrayList;
import java.util.List;

/** An axis ("xAxis" and "yAxis" props): its line, labels, grid, limit lines and animation. */
public class Xais extends ChartData {

    public String position;
    public float orationAngle;
    public List<String> xLabels;
    public float[] offset;
    public boolean drawLimitLinesBehindData;
    public Label label;
    public Animate animate;
    public Line line;
    public Granularity granularity;
    public GridLine gridLine;
    public List<LimitLine> limitLines;

    public Xais(ReadableMap map) {
        super(map);
    }

    /**
     * Returns the sub-map under the key, or null when the map or key is missing or the value is
     * null; every ChartData constructor turns a null map into pure defaults.
     */
    private static ReadableMap map(ReadableMap data, String key) {
        return data != null && data.hasKey(key) && !data.isNull(key) ? data.getMap(key) : null;
    }

    @Override
    protected void init() {
        position = "";
        orationAngle = 0f;
        xLabels = new ArrayList<>();
        offset = new float[]{0f, 0f};
        drawLimitLinesBehindData = false;
        // Each nested default is made by constructing its type with a null map, which runs only
        // that type's init().
        label = new Label(null);
        animate = new Animate(null);
        line = new Line(null);
        granularity = new Granularity(null);
        gridLine = new GridLine(null);
        limitLines = new ArrayList<>();
    }

    @Override
    public void resetData(ReadableMap data) {
        position = (String) getDatas(data, "position", position);
        orationAngle = (Float) getDatas(data, "orationAngle", orationAngle);
        drawLimitLinesBehindData = (Boolean) getDatas(data, "drawLimitLinesBehindData", drawLimitLinesBehindData);
        // Labels are appended in array order to the list that init() made; without the key the
        // list stays as it is.
        if (data.hasKey("xLabels") && !data.isNull("xLabels")) {
            ReadableArray array = data.getArray("xLabels");
            for (int i = 0; i < array.size(); i++) {
                xLabels.add(array.getString(i));
            }
        }
        // Only the first two entries are read, so the array needs at least two; without the key
        // the {0, 0} default stays.
        if (data.hasKey("offset") && !data.isNull("offset")) {
            ReadableArray array = data.getArray("offset");
            offset = new float[]{(float) array.getDouble(0), (float) array.getDouble(1)};
        }
        // Each nested object is rebuilt here even when its key is absent, giving a fresh object
        // with defaults rather than keeping the one from init().
        label = new Label(map(data, "label"));
        animate = new Animate(map(data, "animate"));
        line = new Line(map(data, "line"));
        granularity = new Granularity(map(data, "granularity"));
        gridLine = new GridLine(map(data, "gridLine"));
        // Each entry becomes a LimitLine and is appended in array order, and keys missing from an
        // entry take the LimitLine defaults.
        if (data.hasKey("limitLines") && !data.isNull("limitLines")) {
            ReadableArray array = data.getArray("limitLines");
            for (int i = 0; i < array.size(); i++) {
                limitLines.add(new LimitLine(array.getMap(i)));
            }
        }
    }

    /** The axis' animation; off unless the map turns it on. */
    public static class Animate extends ChartData {
        public float duration;
        public String easingFunction;

        public Animate(ReadableMap map) {
            super(map);
        }

        @Override
        protected void init() {
            // Because enable starts false, only an explicit "enable": true in the map turns the
            // animation on.
            enable = false;
            duration = 0f;
            easingFunction = "Linear";
        }

        @Override
        public void resetData(ReadableMap data) {
            duration = (Float) getDatas(data, "duration", duration);
            easingFunction = (String) getDatas(data, "easingFunction", easingFunction);
        }
    }

    /** The axis line. */
    public static class Line extends ChartData {
        public String color;
        public float width;

        public Line(ReadableMap map) {
            super(map);
        }

        @Override
        protected void init() {
            // The line is enabled by default, grey and 1 unit wide; only keys present in the map
            // change it.
            color = "#888888";
            width = 1f;
        }

        @Override
        public void resetData(ReadableMap data) {
            color = (String) getDatas(data, "color", color);
            width = (Float) getDatas(data, "width", width);
        }
    }

    /** The least step between two labels; off unless the map turns it on. */
    public static class Granularity extends ChartData {
        public double value;

        public Granularity(ReadableMap map) {
            super(map);
        }

        @Override
        protected void init() {
            enable = false;
            // The value is read as a double through getDouble, so a JS 0.5 gives 0.5; like
            // Animate, it starts disabled.
            value = 1d;
        }

        @Override
        public void resetData(ReadableMap data) {
            value = (Double) getDatas(data, "value", value);
        }
    }

    /** The grid lines across the chart at the labels. */
    public static class GridLine extends ChartData {
        public String color;
        public float width;
        public DashLine dashLine;

        public GridLine(ReadableMap map) {
            super(map);
        }

        @Override
        protected void init() {
            color = "#DDDDDD";
            width = 1f;
            dashLine = new DashLine(null);
        }

        @Override
        public void resetData(ReadableMap data) {
            color = (String) getDatas(data, "color", color);
            width = (Float) getDatas(data, "width", width);
            // The dash pattern comes from the "dashLine" sub-map; when that is absent it is a
            // disabled DashLine with length 10, space 5 and phase 0.
            dashLine = new DashLine(map(data, "dashLine"));
        }
    }
}
