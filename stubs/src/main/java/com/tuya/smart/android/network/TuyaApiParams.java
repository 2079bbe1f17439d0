/*
 * Stand-in for the maker SDK's cloud-call description of its own network package: the same as
 * ApiParams, with the request's URL parameters (API name, version and an id of the request) and
 * body (the post data as JSON) that a signature covers.
 */
package com.tuya.smart.android.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TuyaApiParams extends ApiParams {

    private final String requestId = UUID.randomUUID().toString();

    public TuyaApiParams(String apiName, String apiVersion) {
        super(apiName, apiVersion);
    }

    @Override
    public JSONObject getPostData() {
        return new JSONObject(super.getPostData());
    }

    public Map<String, String> getUrlParams() {
        Map<String, String> map = new HashMap<>();
        map.put("a", getApiName());
        map.put("v", getApiVersion());
        map.put("requestId", requestId);
        return map;
    }

    public Map<String, String> getRequestBody() {
        Map<String, String> map = new HashMap<>();
        map.put("postData", JSON.toJSONString(super.getPostData()));
        return map;
    }
}
