/*
 * Holds one API request's name, version, post data, protocol version, timestamp and request id,
 * and computes the request signature once, during construction. The constructor copies values from
 * the TuyaApiParams and then calls initSign. initSign fixes the timestamp through getT, reads the
 * request id and passes the URL and body entries to TuyaApiSignManager. The setters change fields
 * afterwards without recomputing the signature.
 */
package com.tuya.smart.android.network.bean;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.network.TuyaApiSignManager;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.network.util.TimeStampManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ApiBean {
    private String apiName;

    private String apiVersion;

    private JSONObject params;

    private String protocolVersion;

    private String sign;

    private long timestamp;

    private TuyaApiParams apiParams;

    private String requestId;

    public ApiBean(TuyaApiParams params) {
        this.apiParams = params;
        this.apiName = params.getApiName();
        this.apiVersion = params.getApiVersion();
        this.params = params.getPostData();
        protocolVersion = "0.0.1";
        // This must stay after the apiParams assignment, because initSign reads apiParams.
        sign = initSign();
    }

    private String initSign() {
        Map<String, String> map = apiParams.getUrlParams();
        // Adds the timestamp under "time" to the map that getUrlParams returns, so the signed time
        // matches what getT later reports.
        map.put("time", String.valueOf(getT()));
        // ConcurrentHashMap rejects null keys and values, so a null entry in the URL params or
        // request body throws NullPointerException here or in putAll.
        ConcurrentHashMap<String, String> signMap = new ConcurrentHashMap<>(map);
        requestId = map.get("requestId");
        // Body entries are added last, so they replace URL entries that have the same key.
        signMap.putAll(apiParams.getRequestBody());
        return TuyaApiSignManager.generateSignature(signMap, this.apiParams);
    }

    public String getSign() {
        return sign;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }

    public String getV() {
        return apiVersion;
    }

    public void setV(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getA() {
        return apiName;
    }

    public void setA(String apiName) {
        this.apiName = apiName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getT() {
        // Zero means unset, so the time is fetched once and then reused; calling setT(0) makes the
        // next getT fetch a fresh time.
        if (timestamp == 0) {
            timestamp = TimeStampManager.instance().getCurrentTimeStamp();
        }
        return timestamp;
    }

    public void setT(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getEt() {
        return protocolVersion;

    }

    public void setEt(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
