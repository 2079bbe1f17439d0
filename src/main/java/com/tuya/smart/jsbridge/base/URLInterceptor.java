/*
 * Single hook that receives a URL and answers with a boolean.
 */
package com.tuya.smart.jsbridge.base;

public interface URLInterceptor {
    boolean routeExecute(String url);
}
