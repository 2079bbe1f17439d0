package com.tuya.smart.jsbridge.data;

/**
 * What a JS component answers the page: success and the data.
 */
public class ResponseData {

    private boolean success;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
