/*
 * Wraps, on API 25 only, a toast's internal handler so a BadTokenException during dispatch is
 * logged instead of crashing.
 */
package com.tuya.smart.base.toast;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * On Android 7.1 a toast whose window token has gone when it shows throws BadTokenException from
 * the system's toast handler; hook wraps that handler so the toast is dropped instead.
 */
public class ToastNougat {

    public static void hook(Toast toast) {
        // Every other API level leaves the toast untouched.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            // The private fields mTN and mHandler are read by reflection.
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(toast);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            handlerField.set(tn, new SafeHandler((Handler) handlerField.get(tn)));
        } catch (Exception e) {
            Log.w("ToastNougat", "toast not hooked", e);
        }
    }

    private static class SafeHandler extends Handler {
        private final Handler inner;

        SafeHandler(Handler inner) {
            this.inner = inner;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // super.dispatchMessage runs a message's callback or calls handleMessage below, so
                // exceptions from both paths are caught here.
                super.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                Log.w("ToastNougat", "toast dropped", e);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Delegates to the original handler, keeping its behaviour for every message.
            inner.handleMessage(msg);
        }
    }
}
