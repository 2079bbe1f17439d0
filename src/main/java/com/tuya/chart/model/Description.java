/*
 * Holds the chart title's text, size and colour, plus two float arrays for offset and position,
 * first filled with init() defaults and then from whichever keys the map has; position stays null
 * unless the map gives it.
 */
package com.tuya.chart.model;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/** The chart's title ("title" prop). */
public class Description extends ChartData {

    public String text;
    public float fontSize;
    public String color;
    public float[] offset;
    public float[] position;

    public Description(ReadableMap map) {
        super(map);
    }

    @Override
    protected void init() {
        text = "";
        fontSize = 12f;
        color = "#000000";
        offset = new float[]{5f, 5f};
        position = null;
    }

    @Override
    public void resetData(ReadableMap data) {
        text = (String) getDatas(data, "text", text);
        fontSize = (Float) getDatas(data, "fontSize", fontSize);
        color = (String) getDatas(data, "color", color);
        offset = floats(data, "offset", offset);
        position = floats(data, "position", position);
    }

    /**
     * Copies a JS number array of any length into floats, while an absent or null key keeps the
     * default; for example [5, 10.5] gives {5f, 10.5f}.
     */
    static float[] floats(ReadableMap data, String key, float[] defaultValue) {
        if (!data.hasKey(key) || data.isNull(key)) {
            return defaultValue;
        }
        ReadableArray array = data.getArray(key);
        float[] values = new float[array.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = (float) array.getDouble(i);
        }
        return values;
    }
}
