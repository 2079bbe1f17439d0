package com.tuya.smart.jsbridge.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * The web container's cloud calls: the web token of the signed-in user ({token}) and the
 * server's trusted hosts ({domainWhiteList: "host|host"}).
 */
public class BrowserBusiness extends Business {

    private static final String API_WEB_TOKEN = "tuya.m.h5.token.get";
    private static final String API_WHITE_LIST = "tuya.m.h5.domain.whitelist";

    public void getToken(ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(API_WEB_TOKEN, "1.0");
        params.setSessionRequire(true);
        asyncRequest(params, JSONObject.class, listener);
    }

    public void getConfigHost(ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(API_WHITE_LIST, "1.0");
        asyncRequest(params, JSONObject.class, listener);
    }
}
