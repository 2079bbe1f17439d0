/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): one HTTP call. Its
 * only peer is the vendor's cloud, so the call is answered by the vendor cloud stand-in
 * (QualerixCloud.http); the host's adapter, if one is registered, adds its common fields and reads
 * the answer, else a text answer is handed on as it is and any other is read as JSON.
 */
package com.qualerix.mobile.lib.base.http.request;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.qualerix.mobile.cloud.QualerixCloud;
import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.adapter.HttpAdapter;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.thread.ThreadPoolHelper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

public class RequestCall {

    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> bodies;
    private final boolean callbackOnUiThread;
    private final String requestTag;
    private Type typeOfT;

    public RequestCall(String method, String url, Map<String, String> headers, Map<String, String> bodies, boolean callbackOnUiThread) {
        this.method = method;
        this.url = url;
        this.headers = new LinkedHashMap<>(headers);
        this.bodies = new LinkedHashMap<>(bodies);
        this.callbackOnUiThread = callbackOnUiThread;
        this.requestTag = method + " " + url;
    }

    public String getRequestTag() {
        return requestTag;
    }

    /** The type the caller wants the answer's data as. */
    public Type getTypeOfT() {
        return typeOfT;
    }

    public <T> void enqueue(Class<T> type, HttpCallback<T> callback) {
        typeOfT = type;
        ThreadPoolHelper.getInstance().threadExecute(() -> {
            try {
                Uri uri = Uri.parse(url);
                HttpAdapter adapter = HttpRequest.adapterFor(uri.getHost());
                if (adapter != null) {
                    putAll(headers, adapter.commonHeaders(uri));
                    putAll(bodies, adapter.commonBodys(uri));
                    Map<String, String> params = adapter.commonParams(uri);
                    if (params != null && !params.isEmpty()) {
                        Uri.Builder builder = uri.buildUpon();
                        for (Map.Entry<String, String> e : params.entrySet()) {
                            builder.appendQueryParameter(e.getKey(), e.getValue());
                        }
                        uri = builder.build();
                    }
                }
                String[] answer = QualerixCloud.get().http(method, uri.toString(), headers, JSON.toJSONString(bodies));
                if (!"200".equals(answer[0])) {
                    deliver(() -> callback.onFailed(answer[0], answer[1]));
                    return;
                }
                ResponseBody body = ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), answer[1]);
                if (adapter != null) {
                    Object result = adapter.parseResponseBody(this, body);
                    deliver(() -> {
                        try {
                            adapter.onSuccessResultAsync(this, result, callback);
                        } catch (IOException e) {
                            callback.onFailed("-1", e.getMessage());
                        }
                    });
                } else {
                    T data = type == String.class ? type.cast(body.string()) : JSON.parseObject(body.string(), type);
                    deliver(() -> callback.onSucceed(data));
                }
            } catch (IOException | RuntimeException e) {
                deliver(() -> callback.onFailed("-1", e.getMessage()));
            }
        });
    }

    private static void putAll(Map<String, String> into, Map<String, String> from) {
        if (from != null) {
            into.putAll(from);
        }
    }

    private void deliver(Runnable runnable) {
        if (callbackOnUiThread) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            runnable.run();
        }
    }
}
