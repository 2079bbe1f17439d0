/*
 * Stand-in for the maker SDK's cloud client: sends an API call with the signed-in session to the
 * cloud stand-in and hands the JSON result, parsed into the caller's class, to the listener on the
 * main thread, or returns it to a caller that waits (syncRequest).
 */
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.business.BusinessResult;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudException;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.List;

public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    /** Set by onDestroy: answers that come later are dropped. */
    private volatile boolean destroyed;

    /** Raised by cancelAll: answers to requests sent before it are dropped. */
    private volatile int generation;

    private interface Parser<T> {
        T parse(String json);
    }

    private <T> BusinessResult<T> send(ApiParams params, Parser<T> parser) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String api = params.getApiName();
        try {
            Object answer = Cloud.get().call(api, params.getPostData(), params.isSessionRequire(), user == null ? null : user.getSid());
            String json = JSON.toJSONString(answer);
            BusinessResponse response = new BusinessResponse(true, null, null, api);
            response.setResult(json);
            return new BusinessResult<>(response, parser.parse(json));
        } catch (CloudException e) {
            return new BusinessResult<>(new BusinessResponse(false, e.code, e.getMessage(), api), null);
        }
    }

    private <T> void request(ApiParams params, Parser<T> parser, ResultListener<T> listener) {
        BusinessResult<T> result = send(params, parser);
        BusinessResponse done = result.getBizResponse();
        String api = params.getApiName();
        int sent = generation;
        Cloud.get().post(() -> {
            if (listener == null || destroyed || sent != generation) {
                return;
            }
            if (done.isSuccess()) {
                listener.onSuccess(done, result.getBizResult(), api);
            } else {
                listener.onFailure(done, null, api);
            }
        });
    }

    /** The call made on the caller's thread, answered there. */
    public <T> BusinessResult<T> syncRequest(ApiParams params, Class<T> clazz) {
        return send(params, json -> JSON.parseObject(json, clazz));
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void cancelAll() {
        generation++;
    }

    public <T> void asyncRequest(ApiParams params, Class<T> clazz, ResultListener<T> listener) {
        request(params, json -> JSON.parseObject(json, clazz), listener);
    }

    public void asyncRequestBoolean(ApiParams params, ResultListener<Boolean> listener) {
        request(params, json -> JSON.parseObject(json, Boolean.class), listener);
    }

    public <T> void asyncArrayList(ApiParams params, Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        request(params, json -> toArrayList(JSON.parseArray(json, clazz)), listener);
    }

    /** The list under listKey of the result object. */
    public <T> void asyncArrayList(ApiParams params, Class<T> clazz, String listKey, ResultListener<ArrayList<T>> listener) {
        request(params, json -> {
            JSONObject object = JSON.parseObject(json);
            return toArrayList(object == null || object.getJSONArray(listKey) == null ? null
                    : object.getJSONArray(listKey).toJavaList(clazz));
        }, listener);
    }

    private static <T> ArrayList<T> toArrayList(List<T> list) {
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }
}
