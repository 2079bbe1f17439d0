/*
 * Adapts HTTP calls to the discovery service host. parseResponseBody reads the raw body and
 * deserializes it into a DiscoveryResponse, choosing the target type from the JSON's shape.
 * onSuccessResultAsync turns that object into a failure or success callback, while onResultSync
 * only logs it and returns it. No common headers, params or bodies are supplied. The private
 * static helpers repeat the parse, log and deliver steps as separate methods.
 */
package com.qualerix.mobile.lib.xbase.discovery.adapter;

import android.net.Uri;

import com.google.gson.internal.$Gson$Types;
import com.qualerix.mobile.lib.base.http.adapter.HttpAdapter;
import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.lib.base.http.request.RequestCall;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.robot.DiscoveryResponse;
import com.qualerix.mobile.lib.entity.bean.skill.discovery.SkillListResponse;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

final public class DiscoveryAdapter extends HttpAdapter {

    /**
     * Tested as a substring of the raw body, and checked by JSONHelper.isJsonObject, to pick the
     * parse type.
     */
    private static final String DATA_KEY = "data";

    @Override
    public final List<String> supportList() {
        List<String> list = new ArrayList<>();
        // One-element list holding only the host part of the discovery URL taken from the app
        // environment.
        list.add(Uri.parse(RKEnvManager.app().getDiscoveryUrl()).getHost());
        return list;
    }

    @Override
    public final HashMap<String, String> commonHeaders(Uri uri) {
        // Returns null rather than an empty map for every URI.
        return null;
    }

    @Override
    public final HashMap<String, String> commonParams(Uri uri) {
        return null;
    }

    @Override
    public final HashMap<String, String> commonBodys(Uri uri) {
        return null;
    }

    @Override
    public final Object parseResponseBody(RequestCall call, ResponseBody body) throws IOException {
        // ResponseBody.string() consumes the stream, so the body can be read only once; the text
        // is logged before parsing.
        String data = body.string();
        Logger.d("RequestTag[" + call.getRequestTag() + "] - Success: ", data);
        DiscoveryResponse response;
        // A plain substring test on the whole text, not a key lookup: a body such as {"skills":[]}
        // has no "data" substring and is parsed as SkillListResponse, which must be a
        // DiscoveryResponse subtype to be assigned here.
        if (!data.contains(DATA_KEY)) {
            response = JSONHelper.fromJson(data, SkillListResponse.class);
        } else {
            // When the data member is a JSON object, the request's own type T is passed as its
            // type.
            if (JSONHelper.isJsonObject(data, DATA_KEY)) {
                response = JSONHelper.fromJson(data, DiscoveryResponse.class, call.getTypeOfT());
            } else {
                // Otherwise data is treated as an array and the type becomes List<T>; for example,
                // a T of Skill yields List<Skill>.
                Type type = $Gson$Types.newParameterizedTypeWithOwner(null, List.class, call.getTypeOfT());
                response = JSONHelper.fromJson(data, DiscoveryResponse.class, type);
            }
        }
        return response;
    }

    /**
     * 解析响应内容
     *
     * @param call 请求call
     * @param body 响应体
     * @throws IOException IO异常
     */
    private static DiscoveryResponse parseDiscoveryResponse(RequestCall call, ResponseBody body) throws IOException {
        String data = body.string();
        Logger.d("RequestTag[" + call.getRequestTag() + "] - Success: ", data);
        // Same three-way type choice as parseResponseBody, written with early returns.
        if (!data.contains(DATA_KEY)) {
            return JSONHelper.fromJson(data, SkillListResponse.class);
        }
        if (JSONHelper.isJsonObject(data, DATA_KEY)) {
            return JSONHelper.fromJson(data, DiscoveryResponse.class, call.getTypeOfT());
        }
        Type type = $Gson$Types.newParameterizedTypeWithOwner(null, List.class, call.getTypeOfT());
        return JSONHelper.fromJson(data, DiscoveryResponse.class, type);
    }

    /**
     * 输出响应日志信息
     *
     * @param call     请求call
     * @param response 响应内容
     * @throws IOException IO异常
     */
    private static DiscoveryResponse logResponse(RequestCall call, final DiscoveryResponse response) throws IOException {
        // Logs a placeholder for null and returns the argument unchanged.
        Logger.d("RequestTag[" + call.getRequestTag() + "] - Data: ", response != null ? response.toString() : "The data is empty.");
        return response;
    }

    /**
     * 回调响应结果
     *
     * @param call     请求call
     * @param response 响应内容
     * @param callback 回调
     * @throws IOException IO异常
     */
    private static <D> void deliverResult(RequestCall call, DiscoveryResponse response, HttpCallback<D> callback) throws IOException {
        // A null response maps to failure code "-1".
        if (response == null) {
            callback.onFailed("-1", "response is empty");
            return;
        }

        Logger.d("RequestTag[" + call.getRequestTag() + "] - Data: ", response.toString());

        if (!response.isSuccess()) {
            // The numeric status code is turned into a string to fit onFailed.
            callback.onFailed(String.valueOf(response.getStatusCode()), response.getErrorMessage());
        } else {
            Object data = response.getData();
            // With no data payload, the whole response is delivered as the success value through
            // an unchecked cast to D.
            if (data == null) {
                callback.onSucceed((D) response);
            } else {
                callback.onSucceed((D) data);
            }
        }
    }

    @Override
    public final void onSuccessResultAsync(RequestCall call, Object result, HttpCallback callback) throws IOException {
        // The result is expected to be the DiscoveryResponse built by parseResponseBody; any other
        // type makes the cast throw ClassCastException.
        DiscoveryResponse response = (DiscoveryResponse) result;
        if (response == null) {
            callback.onFailed("-1", "response is empty");
            return;
        }

        Logger.d("RequestTag[" + call.getRequestTag() + "] - Data: ", response.toString());

        if (!response.isSuccess()) {
            callback.onFailed(String.valueOf(response.getStatusCode()), response.getErrorMessage());
        } else {
            Object data = response.getData();
            // Same rule as deliverResult: the response itself is delivered when data is null, and
            // the payload is delivered otherwise.
            if (data == null) {
                callback.onSucceed(response);
            } else {
                callback.onSucceed(data);
            }
        }
    }

    @Override
    public final Object onResultSync(RequestCall call, Object result) throws IOException {
        DiscoveryResponse response = (DiscoveryResponse) result;
        // Unlike the async path, isSuccess is never checked; the response, even null, is returned
        // as is.
        Logger.d("RequestTag[" + call.getRequestTag() + "] - Data: ", response != null ? response.toString() : "The data is empty.");
        return response;
    }

}
