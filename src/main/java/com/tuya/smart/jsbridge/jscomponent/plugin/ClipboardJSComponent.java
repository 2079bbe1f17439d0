/*
 * Bridges the system clipboard to page scripts through ClipboardUtil: write copies a text argument
 * and read returns the current clipboard text. Both answer synchronously, switching to an
 * ErrorResponseData when the argument is missing or the read throws.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.jscomponent.util.ClipboardUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;

public class ClipboardJSComponent extends JSComponent {

    public ClipboardJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }


    @JavascriptInterface
    public ResponseData write(Object content) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        // A null argument yields RESPONSE_ARGS_INVALID with success false; any other argument is
        // cast to String, so the page must send text.
        if (content != null) {
            ClipboardUtil.writeToClipboard(mContext, (String) content);
        } else {
            responseData = new ErrorResponseData();
            responseData.setSuccess(false);
            ((ErrorResponseData) responseData).setErrorCode(ErrorResponseData.RESPONSE_ARGS_INVALID);
        }
        return responseData;
    }

    @JavascriptInterface
    public ResponseData read(Object object) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        // Starts as an empty default so the response still carries a data value when the read
        // throws.
        String content = "";
        try {
            content = ClipboardUtil.readFromClipBoard(mContext);
        } catch (Exception e) {
            // On failure the exception message is kept in the error response, and the data set
            // below stays the empty default.
            responseData = new ErrorResponseData();
            ((ErrorResponseData) responseData).setErrorMsg(e.getMessage());
        }
        responseData.setData(content);
        return responseData;
    }

    @Override
    public String getName() {
        return "plugin.clipboard";
    }

}
