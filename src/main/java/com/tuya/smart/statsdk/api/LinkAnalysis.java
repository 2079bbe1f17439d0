/*
 * Declares a three-step link trace: start opens it with a type, attributes and optional timestamp,
 * track adds points, and end closes it with an ILinkInterceptor.
 */
package com.tuya.smart.statsdk.api;

import com.tuya.smart.statsdk.intercept.ILinkInterceptor;

import java.util.Map;

public interface LinkAnalysis {

    void start(String eventType, Map<String, Object> attr, Map<String, Object> header, Object obj, Long timestamp);

    void track(Map<String, Object> point, Map<String, Object> header, Object obj);

    void end(Map<String, Object> point, Map<String, Object> header, Object obj, ILinkInterceptor iLinkInterceptor);
}
