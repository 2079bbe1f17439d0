/*
 * Builds a DatePickerDialog whose start date comes from the fragment's arguments, falling back
 * field by field to today. The static createDialog lets callers build the same dialog without a
 * fragment, and onCreateDialog uses it with the listener set beforehand.
 */
package com.tuya.smart.jsbridge.uikit.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.Calendar;

/**
 * plugin.ui datePicker: a date dialog starting on today (or the arguments' year, month, day).
 */
public class DatePickerDialogFragment extends DialogFragment {

    @Nullable
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;

    public static Dialog createDialog(Bundle args, Context activity, @Nullable DatePickerDialog.OnDateSetListener onDateSetListener) {
        Calendar now = Calendar.getInstance();
        int year = args != null ? args.getInt("year", now.get(Calendar.YEAR)) : now.get(Calendar.YEAR);
        // "month" follows Calendar's numbering from 0, so an argument of 0 opens January. Each
        // missing key falls back to today's value on its own.
        int month = args != null ? args.getInt("month", now.get(Calendar.MONTH)) : now.get(Calendar.MONTH);
        int day = args != null ? args.getInt("day", now.get(Calendar.DAY_OF_MONTH)) : now.get(Calendar.DAY_OF_MONTH);
        return new DatePickerDialog(activity, onDateSetListener, year, month, day);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(getArguments(), getActivity(), mOnDateSetListener);
    }

    /**
     * Takes effect only if set before the dialog is created, because the dialog gets the listener
     * at construction.
     */
    public void setOnDateSetListener(@Nullable DatePickerDialog.OnDateSetListener listener) {
        mOnDateSetListener = listener;
    }
}
