package com.tuya.smart.utils;

import android.app.Activity;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * Simple dialogs of the app.
 */
public class DialogUtil {

    /** A message with one button that only closes it. */
    public static void simpleKnownDialog(Activity activity, String title, String message) {
        FamilyDialogUtils.showConfirmDialog(activity, title, message, activity.getString(R.string.ty_confirm), null);
    }
}
