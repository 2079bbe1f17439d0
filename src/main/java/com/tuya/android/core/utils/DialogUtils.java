package com.tuya.android.core.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a two-button alert: the title and a message or a view, the positive and the negative
 * button (left out when its text is empty), each with its listener.
 */
public class DialogUtils {

    public static AlertDialog showDialog(Context context, int themeResId, String title, String message,
                                         String positive, String negative,
                                         DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        return show(builder(context, themeResId, title, positive, negative, positiveListener, negativeListener, cancelable)
                .setMessage(message));
    }

    public static AlertDialog showDialog(Context context, int themeResId, String title, View view,
                                         String positive, String negative,
                                         DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        return show(builder(context, themeResId, title, positive, negative, positiveListener, negativeListener, cancelable)
                .setView(view));
    }

    private static AlertDialog.Builder builder(Context context, int themeResId, String title, String positive, String negative,
                                               DialogInterface.OnClickListener positiveListener,
                                               DialogInterface.OnClickListener negativeListener, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeResId).setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, negativeListener);
        }
        return builder;
    }

    private static AlertDialog show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
