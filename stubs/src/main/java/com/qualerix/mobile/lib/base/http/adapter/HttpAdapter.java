/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): what one of its
 * hosts adds to a call (headers, query parameters, body fields) and how it reads that host's
 * answers. A call picks the adapter registered for its URL's host (HttpRequest.addAdapter).
 */
package com.qualerix.mobile.lib.base.http.adapter;

import android.net.Uri;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.RequestCall;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

public abstract class HttpAdapter {

    /** The hosts this adapter serves. */
    public abstract List<String> supportList();

    public abstract HashMap<String, String> commonHeaders(Uri uri);

    public abstract HashMap<String, String> commonParams(Uri uri);

    public abstract HashMap<String, String> commonBodys(Uri uri);

    /** Reads an answer's body into the result that the next two steps take. */
    public abstract Object parseResponseBody(RequestCall call, ResponseBody body) throws IOException;

    /** Hands a read result to an enqueued call's callback. */
    public abstract void onSuccessResultAsync(RequestCall call, Object result, HttpCallback callback) throws IOException;

    /** What a synchronous call returns for a read result. */
    public abstract Object onResultSync(RequestCall call, Object result) throws IOException;
}
