/*
 * Stand-in for the maker SDK's presenter base: a handler on the main thread that a presenter posts
 * view updates through, and its release.
 */
package com.tuya.smart.android.mvp.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class BasePresenter implements Handler.Callback {

    protected Handler mHandler = new Handler(Looper.getMainLooper(), this);

    public BasePresenter() {
    }

    /** A presenter of a screen (the context); the handler is the same. */
    public BasePresenter(android.content.Context context) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
