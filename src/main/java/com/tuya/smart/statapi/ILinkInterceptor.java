package com.tuya.smart.statapi;

import java.util.Map;

/**
 * A caller's hook on a link event before it is stored: receives the event's attributes and returns
 * the map to keep.
 */
public interface ILinkInterceptor {

    Map<String, Object> onInterceptor(Map<String, Object> logMap);
}
