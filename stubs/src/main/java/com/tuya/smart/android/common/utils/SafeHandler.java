/*
 * Stand-in for the maker SDK's handler: a Handler on the given looper that hands each message to
 * the given callback.
 */
package com.tuya.smart.android.common.utils;

import android.os.Handler;
import android.os.Looper;

public class SafeHandler extends Handler {

    public SafeHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
