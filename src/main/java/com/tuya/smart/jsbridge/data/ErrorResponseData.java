/*
 * Adds an error code and message to ResponseData for a failed bridge call. InvalidUtil sets
 * success to false and the code, while callers fill in the message first when they have one.
 */
package com.tuya.smart.jsbridge.data;

/**
 * A refusal answered to the page: the error code and message.
 */
public class ErrorResponseData extends ResponseData {

    /**
     * The codes run from 1001 to 1004, and Response adds 1005, so a new code must not reuse any of
     * these values.
     */
    public static final int RESPONSE_ARGS_INVALID = 1001;
    public static final int RESPONSE_WEB_CONTAINER_INVALID = 1002;
    public static final int REQUEST_SERVER_FAIL = 1003;
    public static final int REQUEST_SERVER_USER_CANCEL = 1004;

    private int errorCode;
    private String errorMsg;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
