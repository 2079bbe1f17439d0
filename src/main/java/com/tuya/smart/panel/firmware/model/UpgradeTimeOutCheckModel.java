package com.tuya.smart.panel.firmware.model;

import android.content.Context;
import android.os.Handler;

/**
 * Watches a running upgrade: when no progress came for the time limit, message 16 (timed out) goes
 * to the handler.
 */
public class UpgradeTimeOutCheckModel {

    private static final int MSG_TIMEOUT = 16;
    private static final long TIME_LIMIT = 60 * 1000L;

    private final Handler mHandler;
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(MSG_TIMEOUT);
        }
    };

    public UpgradeTimeOutCheckModel(Context context, Handler handler) {
        mHandler = handler;
    }

    public void start() {
        cancel();
        mHandler.postDelayed(mTimeout, TIME_LIMIT);
    }

    /** Progress came: the limit counts again from now. */
    public void setProgressTime() {
        start();
    }

    public void cancel() {
        mHandler.removeCallbacks(mTimeout);
    }

    public void onDestroy() {
        cancel();
    }
}
