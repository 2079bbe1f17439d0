/*
 * Shows short toasts through one reused toast, so a new message replaces the current text instead
 * of queuing another toast.
 */
package com.tuya.android.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import me.drakeet.support.toast.ToastCompat;

/**
 * 使用弹出Toast工具类
 */
@MainThread
public class ToastUtils {

    private static ToastCompat currentToast;

    public static void show(@Nullable Context context, @StringRes int resId) {
        if (context == null) {
            return;
        }
        show(context, context.getString(resId));
    }

    @SuppressLint("ShowToast")
    public static void show(@Nullable Context context, String text) {
        // A null context or empty text shows nothing.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (currentToast == null) {
            // Uses the application context because the toast stays in a static field across calls.
            currentToast = ToastCompat.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            currentToast.setText(text);
            currentToast.setDuration(Toast.LENGTH_SHORT);
        }
        currentToast.show();
    }

}
