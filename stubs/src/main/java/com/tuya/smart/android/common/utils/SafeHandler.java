/*
 * Stand-in for the maker SDK's handler: a Handler on the given looper (for a screen, the main one)
 * that hands each message to the given callback until it is destroyed; later messages are dropped.
 */
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class SafeHandler extends Handler {

    public SafeHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    public SafeHandler(Context context, Handler.Callback callback) {
        this(Looper.getMainLooper(), callback);
    }

    private volatile boolean destroyed;

    @Override
    public void dispatchMessage(Message msg) {
        if (!destroyed) {
            super.dispatchMessage(msg);
        }
    }

    public void destroy() {
        destroyed = true;
        removeCallbacksAndMessages(null);
    }
}
