/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the answer of its
 * discovery host: a status code (0 for success), an error message and the data.
 */
package com.qualerix.mobile.lib.entity.bean.robot;

import com.qualerix.mobile.lib.entity.BaseBean;

public class DiscoveryResponse<T> extends BaseBean {

    private int statusCode;
    private String errorMessage;
    private T data;

    public boolean isSuccess() {
        return statusCode == 0;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DiscoveryResponse(statusCode=" + statusCode + ", errorMessage=" + errorMessage + ", data=" + data + ")";
    }
}
