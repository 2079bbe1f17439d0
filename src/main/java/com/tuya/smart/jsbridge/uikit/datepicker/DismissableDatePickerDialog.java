/*
 * A DatePickerDialog that changes only onStop, where it skips the parent behaviour on old Android
 * versions.
 */
package com.tuya.smart.jsbridge.uikit.datepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

public class DismissableDatePickerDialog extends DatePickerDialog {
    public DismissableDatePickerDialog(Context context, @Nullable OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }

    public DismissableDatePickerDialog(Context context, int themeResId, @Nullable OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, themeResId, listener, year, monthOfYear, dayOfMonth);
    }

    @Override
    protected void onStop() {
        // Up to and including KITKAT, super.onStop is not run at all. On those versions the stock
        // dialog reports the date to the listener when stopped, so closing the dialog would count
        // as setting a date.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            super.onStop();
        }
    }
}
