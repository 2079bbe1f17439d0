package com.tuya.smart.jsbridge.jscomponent.util;

import com.tuya.smart.jsbridge.data.ResponseData;

import wendu.dsbridge.CompletionHandler;

/**
 * Answers the page with success and the data: once (complete) or as one of many answers.
 */
public class SuccessUtil {

    public static void success(ResponseData responseData, Object data, CompletionHandler handler, boolean complete) {
        responseData.setSuccess(true);
        responseData.setData(data);
        if (complete) {
            handler.complete(responseData);
        } else {
            handler.setProgressData(responseData);
        }
    }
}
