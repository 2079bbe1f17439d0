package com.tuya.smart.jsbridge.jscomponent.util;

import com.tuya.smart.jsbridge.data.ErrorResponseData;

import wendu.dsbridge.CompletionHandler;

/**
 * Refuses the page's call with the error code: once (complete) or as one of many answers.
 */
public class InvalidUtil {

    public static void invalidate(ErrorResponseData responseData, int errorCode, CompletionHandler handler) {
        invalidate(responseData, errorCode, handler, true);
    }

    public static void invalidate(ErrorResponseData responseData, int errorCode, CompletionHandler handler, boolean complete) {
        responseData.setSuccess(false);
        responseData.setErrorCode(errorCode);
        if (complete) {
            handler.complete(responseData);
        } else {
            handler.setProgressData(responseData);
        }
    }
}
