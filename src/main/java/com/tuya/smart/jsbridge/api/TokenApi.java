/*
 * Fetches a token through a BrowserBusiness server request and answers the script with a Response
 * object serialized as a JSON string. Each of the four outcomes (request failure, empty result,
 * missing token, token found) completes the handler once with its own error code or data.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.business.bean.Response;

import wendu.dsbridge.CompletionHandler;

public class TokenApi extends BaseApi {
    private static final String TAG = "TokenApi";
    /**
     * One request helper per TokenApi instance, shared by every getToken call made on it.
     */
    BrowserBusiness browserBusiness = new BrowserBusiness();


    public TokenApi(SafeHandler handler) {
        super(handler);
    }

    @JavascriptInterface
    public void getToken(Object object, final CompletionHandler<String> handler) {
        browserBusiness.getToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                // A failed request is reported with REQUEST_SERVER_FAIL and the error message from
                // the server response.
                Response errorResponse = new Response();
                errorResponse.setErrorCode(Response.REQUEST_SERVER_FAIL);
                errorResponse.setErrorMsg(bizResponse.getErrorMsg());
                handler.complete(JSONObject.toJSONString(errorResponse));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                Response serverResponse = new Response();
                // A successful call with no result body is treated as no data, keeping the
                // server's error message.
                if (bizResult == null) {
                    serverResponse.setErrorCode(Response.REQUEST_SERVER_NO_DATA);
                    serverResponse.setErrorMsg(bizResponse.getErrorMsg());
                    handler.complete(JSONObject.toJSONString(serverResponse));
                } else {
                    String token = bizResult.getString("token");
                    // On success the data holds only the token, e.g. {"token": value}; without a
                    // token key the reply is REQUEST_SERVER_NO_DATA with an empty message.
                    if (null != token) {
                        serverResponse.setSuccess(true);
                        JSONObject data = new JSONObject();
                        data.put("token", token);
                        serverResponse.setData(data);
                        handler.complete(JSONObject.toJSONString(serverResponse));
                    } else {
                        serverResponse.setErrorCode(Response.REQUEST_SERVER_NO_DATA);
                        serverResponse.setErrorMsg("");
                        handler.complete(JSONObject.toJSONString(serverResponse));
                    }
                }
            }
        });

    }

}
