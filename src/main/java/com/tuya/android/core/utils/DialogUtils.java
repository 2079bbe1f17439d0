package com.tuya.android.core.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

/**
 * Two-button dialogs.
 */
public class DialogUtils {

    /**
     * A dialog with a title, a message, a confirm button (confirmText, onConfirm) and a cancel
     * button (cancelText, onCancel). themeResId 0 takes the activity's dialog theme; an empty title
     * shows none.
     */
    public static AlertDialog showDialog(Context context, int themeResId, String title, String message,
                                         String confirmText, String cancelText,
                                         DialogInterface.OnClickListener onConfirm,
                                         DialogInterface.OnClickListener onCancel, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, themeResId)
                .setMessage(message)
                .setPositiveButton(confirmText, onConfirm)
                .setNegativeButton(cancelText, onCancel)
                .setCancelable(cancelable);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.show();
    }
}
