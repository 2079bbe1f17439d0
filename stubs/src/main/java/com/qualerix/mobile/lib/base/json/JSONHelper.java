/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): its JSON helper,
 * over fastjson; text that doesn't parse gives null.
 */
package com.qualerix.mobile.lib.base.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

public class JSONHelper {

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return JSON.parseObject(json, type);
        } catch (JSONException e) {
            return null;
        }
    }
}
