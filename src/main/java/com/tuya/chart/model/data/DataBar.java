/*
 * Holds one bar data set: its numbers, its colour strings, a highlight alpha and colour, and a
 * nested Label. The lists are replaced on each reset rather than appended to, so absent keys give
 * new empty lists.
 */
package com.tuya.chart.model.data;

import android.graphics.Color;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.chart.model.ChartData;
import com.tuya.chart.model.Label;

import java.util.ArrayList;
import java.util.List;

/** One row of bars: its values ("datas"), colours, highlight and value labels. */
public class DataBar extends ChartData {

    public List<Number> datas;
    public List<String> color;
    public int hightAlpha;
    public String hightLightColor;
    public Label mLabel;

    public DataBar(ReadableMap map) {
        super(map);
    }

    @Override
    protected void init() {
        datas = new ArrayList<>();
        color = new ArrayList<>();
        hightAlpha = 120;
        hightLightColor = "#FFBB73";
        mLabel = new Label(null);
    }

    @Override
    public void resetData(ReadableMap data) {
        datas = numbers(data, "datas");
        color = strings(data, "color");
        // Read with getInt because the default is an Integer; it stays 120 when the key is absent.
        hightAlpha = (Integer) getDatas(data, "hightAlpha", hightAlpha);
        hightLightColor = (String) getDatas(data, "hightLightColor", hightLightColor);
        mLabel = new Label(data.hasKey("label") && !data.isNull("label") ? data.getMap("label") : null);
    }

    /** The colours as colour ints, in their order. */
    public List<Integer> getGradientInt() {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so one
        // bad entry fails the whole conversion.
        List<Integer> colors = new ArrayList<>();
        for (String c : color) {
            colors.add(Color.parseColor(c));
        }
        return colors;
    }

    /**
     * Every number is read with getDouble and stored as a Double, so [1, 2.5] becomes [1.0, 2.5];
     * a missing or null key gives an empty list.
     */
    static List<Number> numbers(ReadableMap data, String key) {
        List<Number> list = new ArrayList<>();
        if (data.hasKey(key) && !data.isNull(key)) {
            ReadableArray array = data.getArray(key);
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getDouble(i));
            }
        }
        return list;
    }

    /**
     * Works the same way as numbers() but for strings, and DataLine reuses both helpers.
     */
    static List<String> strings(ReadableMap data, String key) {
        List<String> list = new ArrayList<>();
        if (data.hasKey(key) && !data.isNull(key)) {
            ReadableArray array = data.getArray(key);
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }
}
