package com.tuya.smart.panel.webview.presenter;

import android.webkit.WebView;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.component.webview.jsbridge.CallBackContext;

import java.util.Map;

/**
 * The web panel's "TYNetwork" plugin: the page's cloud requests for its device, sent with the
 * user's session and the device's ids; the answer comes back as the event the page names.
 */
public class TuyaNetWorkProxy {

    private final WebView mWebView;
    private final String mGwId;
    private final String mDevId;

    public TuyaNetWorkProxy(WebView webView, String gwId, String devId) {
        mWebView = webView;
        mGwId = gwId;
        mDevId = devId;
    }

    /**
     * Sends API (of VERSION) with the post data (a JSON object); EVENT gets {"success", "result"}
     * or {"success", "errorCode", "errorMsg"}.
     */
    @JavascriptInterface
    public void apiRequest(String api, String version, String postData, final String event) {
        ApiParams params = new ApiParams(api, version);
        params.setSessionRequire(true);
        params.putPostData("gwId", mGwId);
        params.putPostData("devId", mDevId);
        JSONObject data = JSON.parseObject(postData);
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                params.putPostData(entry.getKey(), entry.getValue());
            }
        }
        new Business().asyncRequest(params, Object.class, new Business.ResultListener<Object>() {
            @Override
            public void onSuccess(BusinessResponse response, Object result, String apiName) {
                JSONObject answer = new JSONObject();
                answer.put("success", true);
                answer.put("result", result);
                CallBackContext.fireEvent(mWebView, event, answer.toJSONString());
            }

            @Override
            public void onFailure(BusinessResponse response, Object result, String apiName) {
                JSONObject answer = new JSONObject();
                answer.put("success", false);
                answer.put("errorCode", response.getErrorCode());
                answer.put("errorMsg", response.getErrorMsg());
                CallBackContext.fireEvent(mWebView, event, answer.toJSONString());
            }
        });
    }
}
