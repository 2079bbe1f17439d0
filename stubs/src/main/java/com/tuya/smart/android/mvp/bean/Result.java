/*
 * Stand-in for the maker SDK's MVP result: a call's answer (obj) or a refused call's error code and message, handed from a
 * presenter to its view.
 */
package com.tuya.smart.android.mvp.bean;

public class Result {

    public String error;
    public String errorCode;
    public Object obj;

    public Result() {
    }

    public Result(String errorCode, String error) {
        this.errorCode = errorCode;
        this.error = error;
    }

    public Result(Object obj) {
        this.obj = obj;
    }

    public Object getObj() {
        return obj;
    }

    public String getError() {
        return error;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
