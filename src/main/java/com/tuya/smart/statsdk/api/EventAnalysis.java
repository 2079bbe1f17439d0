/*
 * Declares the reporting entry points: errors, crashes, page views, custom events and statistics,
 * plus Java and React Native exceptions. Several operations come in two forms, one taking
 * Object-valued attributes and a ByString variant taking String-valued ones.
 */
package com.tuya.smart.statsdk.api;

import java.util.List;
import java.util.Map;

public interface EventAnalysis {
    void errorLog(String errorName, Map<String, Object> map);

    void errorLogByString(String errorName, Map<String, String> map);

    void crashLog(Map<String, Object> map);

    void crashLogByString(Map<String, String> map);

    void eventPv(String pageName, Map<String, Object> map);

    void event(String uuid, String eventName, boolean isCrash, Map<String, Object> map);

    void eventStat(String eventId, Map<String, Object> map);

    void eventStatByString(String eventId, Map<String, String> map);

    void reportJavaException(String exception, Map<String, Object> map);

    void reportReactNativeException(String exception, List<String> stackList, Map<String, Object> map);
}
