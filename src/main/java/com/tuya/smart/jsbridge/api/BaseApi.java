package com.tuya.smart.jsbridge.api;

import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;

/**
 * A page's bridge object: each call is handed to the screen's handler as a message of its kind.
 */
public class BaseApi {

    protected final SafeHandler handler;

    public BaseApi(SafeHandler handler) {
        this.handler = handler;
    }

    protected void result(int what, Object object) {
        Message message = handler.obtainMessage(what, object);
        handler.sendMessage(message);
    }
}
