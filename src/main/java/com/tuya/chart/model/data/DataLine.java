/*
 * Holds one line data set: its value list, stroke and fill colour lists, highlight colour,
 * smoothing amount and mode, and three nested options for point circles, value labels and the
 * selection cross. The lists are replaced on reset through DataBar's helpers. Each nested object
 * is rebuilt from its sub-map, or from null for defaults, so keys left out of the map never keep
 * values from init().
 */
package com.tuya.chart.model.data;

import android.graphics.Color;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.chart.model.ChartData;
import com.tuya.chart.model.DashLine;
import com.tuya.chart.model.Label;

import java.util.ArrayList;
import java.util.List;

/** One line: its values ("chartData"), colours, circles, value labels, cross line and fill. */
public class DataLine extends ChartData {

    public List<Number> chartData;
    public List<String> colors;
    public List<String> fillColors;
    public String highlightColor;
    public float smooth;
    public String smoothMode;
    public Circle circle;
    public Label label;
    public CrossLine mCrossLine;

    public DataLine(ReadableMap map) {
        super(map);
    }

    /**
     * Follows the same rule as in Xais: it returns the sub-map or null, and null yields the nested
     * type's defaults.
     */
    private static ReadableMap map(ReadableMap data, String key) {
        return data != null && data.hasKey(key) && !data.isNull(key) ? data.getMap(key) : null;
    }

    @Override
    protected void init() {
        chartData = new ArrayList<>();
        colors = new ArrayList<>();
        fillColors = new ArrayList<>();
        highlightColor = "#FFBB73";
        // Smoothing defaults to 0.2 and is read as a Float from any JS number.
        smooth = 0.2f;
        smoothMode = "";
        circle = new Circle(null);
        label = new Label(null);
        mCrossLine = new CrossLine(null);
    }

    @Override
    public void resetData(ReadableMap data) {
        chartData = DataBar.numbers(data, "chartData");
        colors = DataBar.strings(data, "colors");
        fillColors = DataBar.strings(data, "fillColors");
        highlightColor = (String) getDatas(data, "highlightColor", highlightColor);
        smooth = (Float) getDatas(data, "smooth", smooth);
        smoothMode = (String) getDatas(data, "smoothMode", smoothMode);
        circle = new Circle(map(data, "circle"));
        label = new Label(map(data, "label"));
        // The key here is "crossLine"; the field's leading m is not part of it.
        mCrossLine = new CrossLine(map(data, "crossLine"));
    }

    /** The fill colours as colour ints, for a gradient. */
    public int[] getGradientInt() {
        // Parses each fill colour string in order. An empty fillColors list gives an empty array,
        // and an unparseable string makes Color.parseColor throw.
        int[] ints = new int[fillColors.size()];
        for (int i = 0; i < ints.length; i++) {
            ints[i] = Color.parseColor(fillColors.get(i));
        }
        return ints;
    }

    /** The circles at the values. */
    public static class Circle extends ChartData {
        public boolean hole;
        public String color;
        public float radius;
        public String circleColorHole;

        public Circle(ReadableMap map) {
            super(map);
        }

        @Override
        protected void init() {
            // Circles default to hollow, drawn as a light-blue ring of radius 4 with a white hole
            // colour.
            hole = true;
            color = "#8CEAFF";
            radius = 4f;
            circleColorHole = "#FFFFFF";
        }

        @Override
        public void resetData(ReadableMap data) {
            hole = (Boolean) getDatas(data, "hole", hole);
            color = (String) getDatas(data, "color", color);
            radius = (Float) getDatas(data, "radius", radius);
            circleColorHole = (String) getDatas(data, "circleColorHole", circleColorHole);
        }
    }

    /** The cross drawn through a selected value. */
    public static class CrossLine extends ChartData {
        public boolean verticalEnable;
        public boolean horizontalEnable;
        public float width;
        public DashLine dashLine;

        public CrossLine(ReadableMap map) {
            super(map);
        }

        @Override
        protected void init() {
            // Both directions of the cross start on with a width of 0.5, and its DashLine stays
            // off unless the "dashLine" sub-map enables it.
            verticalEnable = true;
            horizontalEnable = true;
            width = 0.5f;
            dashLine = new DashLine(null);
        }

        @Override
        public void resetData(ReadableMap data) {
            verticalEnable = (Boolean) getDatas(data, "verticalEnable", verticalEnable);
            horizontalEnable = (Boolean) getDatas(data, "horizontalEnable", horizontalEnable);
            width = (Float) getDatas(data, "width", width);
            dashLine = new DashLine(map(data, "dashLine"));
        }
    }
}
