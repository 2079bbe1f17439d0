package com.tuya.smart.statapi;

import java.util.List;
import java.util.Map;

/**
 * A caller's hook on cached temporary events: receives the cached attribute maps and returns the
 * ones to record.
 */
public interface TemporaryCallBack {

    List<Map<String, Object>> onHandler(String id, String eventName, List<Map<String, Object>> caches);
}
