package com.tuya.smart.jsbridge.uikit.nestedwebview.plugin;

import android.webkit.JavascriptInterface;

import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.uikit.nestedwebview.NestedContextWrap;

/**
 * plugin.popup inside a popup page: the data the opener gave it, and messages back to the opener
 * (which its show() handler passes on to the opener's page).
 */
public class NestedPopPlugin {

    private final NestedContextWrap mContextWrap;

    public NestedPopPlugin(NestedContextWrap contextWrap) {
        mContextWrap = contextWrap;
    }

    @JavascriptInterface
    public ResponseData getData(Object object) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        responseData.setData(mContextWrap.data);
        return responseData;
    }

    @JavascriptInterface
    public ResponseData postMessage(Object object) {
        mContextWrap.dataBus.post(mContextWrap.id, object);
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        return responseData;
    }
}
