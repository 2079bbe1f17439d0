package com.tuya.chart.model;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

/**
 * A chart option read from a JS prop map: init() sets the starting values, then "enable" and
 * resetData() read the keys the map has (each key is the field's name without its "m").
 */
public abstract class ChartData {

    public boolean enable = true;

    public ChartData(ReadableMap map) {
        init();
        if (map != null) {
            enable = (Boolean) getDatas(map, "enable", enable);
            resetData(map);
        }
    }

    protected abstract void init();

    public abstract void resetData(ReadableMap data);

    /**
     * The value under key in the type of the default (Float, Integer, Double, Boolean, String),
     * or the default when the key is absent or null.
     */
    protected Object getDatas(ReadableMap data, String key, Object defaultValue) {
        if (data == null || !data.hasKey(key) || data.getType(key) == ReadableType.Null) {
            return defaultValue;
        }
        if (defaultValue instanceof Float) {
            return (float) data.getDouble(key);
        } else if (defaultValue instanceof Integer) {
            return data.getInt(key);
        } else if (defaultValue instanceof Double) {
            return data.getDouble(key);
        } else if (defaultValue instanceof Boolean) {
            return data.getBoolean(key);
        }
        return data.getString(key);
    }
}
