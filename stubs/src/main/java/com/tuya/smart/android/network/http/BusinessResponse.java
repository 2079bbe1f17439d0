/*
 * Stand-in for the maker SDK's API response: whether the cloud accepted the call, its error code
 * and message, the API name, the answer's JSON and the time it came (t, in seconds).
 */
package com.tuya.smart.android.network.http;

public class BusinessResponse {

    private final boolean success;
    private final String errorCode;
    private final String errorMsg;
    private final String apiName;
    private String result;
    private final long t = System.currentTimeMillis() / 1000;

    /** A blank response: no API was called. */
    public BusinessResponse() {
        this(false, null, null, null);
    }

    public BusinessResponse(boolean success, String errorCode, String errorMsg, String apiName) {
        this.success = success;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.apiName = apiName;
    }

    public long getT() {
        return t;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** The answer's JSON. */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getApiName() {
        return apiName;
    }

    @Override
    public String toString() {
        return "BusinessResponse{" + apiName + ", success=" + success + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg + "}";
    }
}
