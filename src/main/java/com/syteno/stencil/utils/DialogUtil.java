package com.syteno.stencil.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialogs of the stencil's own layouts.
 */
public class DialogUtil {

    /** Shows the view in the dialog, full width at the bottom of the screen. */
    public static void customBottomDialog(Dialog dialog, View contentView, Activity activity) {
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
