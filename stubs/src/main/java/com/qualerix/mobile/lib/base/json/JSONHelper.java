/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): its JSON helper,
 * over fastjson; text that doesn't parse gives null.
 */
package com.qualerix.mobile.lib.base.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import java.lang.reflect.Type;

public class JSONHelper {

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The text as the generic class with the given type arguments, e.g. a response of a data type. */
    public static <T> T fromJson(String json, Class<T> type, Type... typeArguments) {
        try {
            return JSON.parseObject(json, new ParameterizedTypeImpl(typeArguments, null, type));
        } catch (JSONException e) {
            return null;
        }
    }

    /** Whether the value under the key of a JSON object text is itself an object. */
    public static boolean isJsonObject(String json, String key) {
        try {
            return JSON.parseObject(json).get(key) instanceof JSONObject;
        } catch (JSONException | ClassCastException e) {
            return false;
        }
    }
}
