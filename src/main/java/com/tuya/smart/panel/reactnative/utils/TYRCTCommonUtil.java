/*
 * Converts Java data into React Native bridge maps and arrays, and bridge data back into Java
 * collections. parseToWritableMap first turns its input into a fastjson JSONObject. put and
 * toArray then walk the values recursively, mapping each one to the matching bridge type; nested
 * objects recurse through parseToWritableMap. sendEvent emits named events through the device
 * event emitter.
 */
package com.tuya.smart.panel.reactnative.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Turns the panels' data into what JS reads, and sends JS its events. */
public class TYRCTCommonUtil {

    /** The answer of a call that worked: {"result": result}. */
    public static WritableMap toResult(String result) {
        WritableMap map = Arguments.createMap();
        map.putString("result", result);
        return map;
    }

    /** The answer of a call that failed: {"error": message}. */
    public static WritableMap toErrorResult(String error) {
        WritableMap map = Arguments.createMap();
        map.putString("error", error);
        return map;
    }

    /** A JSON text, a map or a bean as a JS object (null as an empty one). */
    public static WritableMap parseToWritableMap(Object data) {
        JSONObject json;
        if (data == null) {
            json = new JSONObject();
        } else if (data instanceof String) {
            // If the text parses to null, the null check below returns an empty map.
            json = JSON.parseObject((String) data);
        } else if (data instanceof JSONObject) {
            json = (JSONObject) data;
        } else {
            // Beans and plain maps go through fastjson's toJSON, which turns their properties into
            // a JSONObject.
            json = (JSONObject) JSON.toJSON(data);
        }
        WritableMap map = Arguments.createMap();
        if (json != null) {
            for (Map.Entry<String, Object> entry : json.entrySet()) {
                put(map, entry.getKey(), entry.getValue());
            }
        }
        return map;
    }

    private static void put(WritableMap map, String key, Object value) {
        // The order of checks matters. Integer comes before Number so ints stay ints, while Long,
        // Double and BigDecimal fall through to putDouble. A Long 5 arrives in JS as 5.0, and
        // longs above 2^53 lose precision.
        if (value == null) {
            map.putNull(key);
        } else if (value instanceof Boolean) {
            map.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            map.putInt(key, (Integer) value);
        } else if (value instanceof Number) {
            map.putDouble(key, ((Number) value).doubleValue());
        } else if (value instanceof String) {
            map.putString(key, (String) value);
        } else if (value instanceof List) {
            // List is checked before the catch-all, so a fastjson JSONArray, which is a List,
            // becomes a JS array.
            map.putArray(key, toArray((List<?>) value));
        } else {
            // Any other value, including a nested JSONObject or a bean, recurses as a map.
            map.putMap(key, parseToWritableMap(value));
        }
    }

    private static WritableArray toArray(List<?> list) {
        WritableArray array = Arguments.createArray();
        for (Object value : list) {
            if (value == null) {
                array.pushNull();
            } else if (value instanceof Boolean) {
                array.pushBoolean((Boolean) value);
            } else if (value instanceof Integer) {
                // The same type order as put is used, so list elements convert exactly like map
                // values.
                array.pushInt((Integer) value);
            } else if (value instanceof Number) {
                array.pushDouble(((Number) value).doubleValue());
            } else if (value instanceof String) {
                array.pushString((String) value);
            } else if (value instanceof List) {
                array.pushArray(toArray((List<?>) value));
            } else {
                array.pushMap(parseToWritableMap(value));
            }
        }
        return array;
    }

    public static HashMap<String, Object> parseToMap(ReadableMap map) {
        // Null becomes an empty mutable map, so callers can read it without a null check.
        return map == null ? new HashMap<String, Object>() : map.toHashMap();
    }

    public static ArrayList<Object> parseToList(ReadableArray array) {
        return array == null ? new ArrayList<>() : array.toArrayList();
    }

    /** A device's dp schema (dp id to its definition) as a list of the definitions. */
    public static WritableArray schemaParseToWritableArray(Map<String, ?> schema) {
        WritableArray array = Arguments.createArray();
        if (schema != null) {
            for (Object bean : schema.values()) {
                // Only the definitions are kept; the dp ids are dropped. The order follows the
                // map's iteration order.
                array.pushMap(parseToWritableMap(bean));
            }
        }
        return array;
    }

    public static WritableMap panelConfigToWritableMap(Object panelConfig) {
        return parseToWritableMap(panelConfig);
    }

    /** Sends JS a device event while the JS runs. */
    public static void sendEvent(ReactContext reactContext, String eventName, Object params) {
        // Events are dropped when there is no context, or when the JS instance is not active
        // (before it starts or after teardown).
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }
        // params is passed unchanged, so it must already be a type the bridge accepts, such as a
        // WritableMap.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
