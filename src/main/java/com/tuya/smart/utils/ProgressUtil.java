package com.tuya.smart.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.tuya.smart.uispecs.component.loading.dialog.LoadingStyleDialog;

/**
 * One loading dialog at a time, over the screen that asked for it.
 */
public class ProgressUtil {

    private static Dialog loading;

    public static void showLoading(Context context, String message) {
        hideLoading();
        // A dialog needs a screen to sit on; without one nothing is shown.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        loading = new LoadingStyleDialog(context, message);
        loading.show();
    }

    public static void showLoading(Context context, int messageId) {
        showLoading(context, context.getString(messageId));
    }

    public static void hideLoading() {
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
            loading = null;
        }
    }

    /** The shown loading dialog's dimming behind it and its own opacity. */
    public static void setAlpha(float dimAmount, float alpha) {
        if (loading != null && loading.getWindow() != null) {
            android.view.WindowManager.LayoutParams params = loading.getWindow().getAttributes();
            params.dimAmount = dimAmount;
            params.alpha = alpha;
            loading.getWindow().setAttributes(params);
        }
    }
}
