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
            json = JSON.parseObject((String) data);
        } else if (data instanceof JSONObject) {
            json = (JSONObject) data;
        } else {
            json = (JSONObject) JSON.toJSON(data);
        }
        return Arguments.makeNativeMap(json == null ? new HashMap<String, Object>() : json);
    }

    public static HashMap<String, Object> parseToMap(ReadableMap map) {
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
        if (reactContext == null || !reactContext.hasActiveCatalystInstance()) {
            return;
        }
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
