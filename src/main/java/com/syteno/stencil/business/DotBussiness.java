/*
 * Asynchronously posts a log string to the "atop.online.dot.log" API (version 1.0) under the post
 * key "data", with a session required, and passes the Boolean result to the listener.
 */
package com.syteno.stencil.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class DotBussiness extends Business {

    private static String apiName = "atop.online.dot.log";

    public void uploadDotLog(String logExtra, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(apiName, "1.0");
        apiParams.putPostData("data", logExtra);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }

}
