/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the builder of its
 * HTTP calls, and the adapters that its hosts are registered with.
 */
package com.qualerix.mobile.lib.base.http;

import com.qualerix.mobile.lib.base.http.adapter.HttpAdapter;
import com.qualerix.mobile.lib.base.http.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpRequest {

    private static final List<HttpAdapter> ADAPTERS = new CopyOnWriteArrayList<>();

    public static void addAdapter(HttpAdapter adapter) {
        ADAPTERS.add(adapter);
    }

    /** The adapter registered for a host, or null. */
    public static HttpAdapter adapterFor(String host) {
        for (HttpAdapter adapter : ADAPTERS) {
            List<String> hosts = adapter.supportList();
            if (hosts != null && hosts.contains(host)) {
                return adapter;
            }
        }
        return null;
    }

    public static HttpRequest post() {
        return new HttpRequest("POST");
    }

    final String method;
    String url;
    final Map<String, String> headers = new LinkedHashMap<>();
    final Map<String, String> bodies = new LinkedHashMap<>();
    boolean callbackOnUiThread;

    private HttpRequest(String method) {
        this.method = method;
    }

    public HttpRequest url(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest header(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public HttpRequest body(String key, String value) {
        bodies.put(key, value);
        return this;
    }

    public HttpRequest callbackOnUiThread() {
        callbackOnUiThread = true;
        return this;
    }

    public RequestCall build() {
        return new RequestCall(method, url, headers, bodies, callbackOnUiThread);
    }
}
