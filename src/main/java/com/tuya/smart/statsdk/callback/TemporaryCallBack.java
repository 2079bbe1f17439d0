/*
 * Callback given an id, an event name and a list of attribute maps, returning a list of attribute
 * maps.
 */
package com.tuya.smart.statsdk.callback;

import java.util.List;
import java.util.Map;

public interface TemporaryCallBack {
    List<Map<String, Object>> onHandler(String id, String eventName, List<Map<String, Object>> list);
}
