/*
 * A TimePickerDialog that forwards its constructor arguments unchanged to the platform dialog and
 * skips the superclass onStop on API 19 and lower.
 */
package com.tuya.smart.jsbridge.uikit.timepicker;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

public class DismissableTimePickerDialog extends TimePickerDialog {

    public DismissableTimePickerDialog(Context context, @Nullable OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, listener, hourOfDay, minute, is24HourView);
    }

    /**
     * This is the same as the first constructor, but it also hands themeResId to the platform
     * dialog to style it.
     */
    public DismissableTimePickerDialog(Context context, int themeResId, @Nullable OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, themeResId, listener, hourOfDay, minute, is24HourView);
    }

    /**
     * Only lets the dialog's default onStop run above API 19.
     */
    @Override
    protected void onStop() {
        // At KITKAT or lower the method returns without calling super, so the TimePickerDialog's
        // own stop handling does not run there.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            super.onStop();
        }
    }
}
