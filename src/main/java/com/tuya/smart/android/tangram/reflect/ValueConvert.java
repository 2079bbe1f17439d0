/*
 * Turns the raw string of a config value into a requested Java type. Strings pass through,
 * primitive and wrapper types are parsed directly, and every other type is parsed as JSON with one
 * shared Gson instance that pretty-prints and skips HTML escaping.
 */
package com.tuya.smart.android.tangram.reflect;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.Primitives;
import com.tuya.smart.android.tangram.model.ConfigValue;
import com.tuya.smart.android.tangram.utils.EventUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class ValueConvert {

    private static Gson sGson;

    public static Gson getGson() {
        if (sGson == null) {
            synchronized (ValueConvert.class) {
                if (sGson == null) {
                    sGson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
                }
            }
        }
        return sGson;
    }

    /**
     * Returns def when the value is absent, when a value of another type is empty, or when Gson
     * throws. In the last case the raw text is also reported through an event.
     */
    public static <T> T convert(@NonNull ConfigValue value, @NonNull Type type, T def) {
        if (!value.exist()) {
            return def;
        }
        if (type == String.class) {
            return (T) value.rawData();
        } else if (Primitives.isWrapperType(type) || Primitives.isPrimitive(type)) {
            return covertPrimitives(value.rawData(), type, def);
        } else if (TextUtils.isEmpty(value.rawData())) {
            return def;
        }

        T ret = def;
        Gson gson = getGson();
        String rawData = value.rawData();
        try {
            ret = gson.fromJson(rawData, type);
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> data = new HashMap<>();
            data.put("rawData", rawData);
            EventUtil.event("4Ns89tZ3gOKjZA38OQn26", data);
        }
        return ret;
    }

    /**
     * Integer and long keep only the text before the first dot, so "12.7" gives 12 and ".5" gives
     * 0. A boolean is true only for "true" in any letter case. Parse failures return def, and so
     * do wrapper types without a branch here, such as Short.
     */
    static public <T> T covertPrimitives(String rawData, Type type, T def) {
        if (TextUtils.isEmpty(rawData)) {
            return def;
        }
        try {
            if (type == Boolean.class || type == boolean.class) {
                return (T) new Boolean(rawData);
            } else if (type == Integer.class || type == int.class) {
                String[] data = rawData.split("\\.");
                if (TextUtils.isEmpty(data[0])) return (T) new Integer(0);
                return (T) new Integer(data[0]);
            } else if (type == Long.class || type == long.class) {
                String[] data = rawData.split("\\.");
                if (TextUtils.isEmpty(data[0])) return (T) new Long(0);
                return (T) new Long(data[0]);
            } else if (type == Float.class || type == float.class) {
                return (T) new Float(rawData);
            } else if (type == Double.class || type == double.class) {
                return (T) new Double(rawData);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return def;
    }
}
