/*
 * Hook that receives a trace point map and returns the map to use in its place.
 */
package com.tuya.smart.statsdk.intercept;

import java.util.Map;

public interface ILinkInterceptor {

    Map<String, Object> onInterceptor(Map<String, Object> myPoint);

}
