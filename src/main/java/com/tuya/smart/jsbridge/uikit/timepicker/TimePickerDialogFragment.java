/*
 * Builds a TimePickerDialog from the fragment's arguments when the system asks for the dialog,
 * falling back to the current time. The listener given through setOnTimeSetListener is passed in
 * at creation, so it must be set first.
 */
package com.tuya.smart.jsbridge.uikit.timepicker;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.Nullable;

import java.util.Calendar;

/**
 * plugin.ui timePicker: a time dialog starting on the arguments' hour and minute (or now), in the
 * system's 12/24-hour style unless "is24Hour" says otherwise.
 */
public class TimePickerDialogFragment extends DialogFragment {

    @Nullable
    private TimePickerDialog.OnTimeSetListener mOnTimeSetListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Calendar now = Calendar.getInstance();
        // "hour" is on the 24-hour scale of HOUR_OF_DAY, for example 15 for 3 PM, whichever style
        // the dialog shows.
        int hour = args != null ? args.getInt("hour", now.get(Calendar.HOUR_OF_DAY)) : now.get(Calendar.HOUR_OF_DAY);
        int minute = args != null ? args.getInt("minute", now.get(Calendar.MINUTE)) : now.get(Calendar.MINUTE);
        // Only a present "is24Hour" key overrides the system setting. Without it, a device set to
        // 24-hour time gets the 24-hour style.
        boolean is24Hour = args != null && args.containsKey("is24Hour")
                ? args.getBoolean("is24Hour") : DateFormat.is24HourFormat(getActivity());
        return new TimePickerDialog(getActivity(), mOnTimeSetListener, hour, minute, is24Hour);
    }

    public void setOnTimeSetListener(@Nullable TimePickerDialog.OnTimeSetListener listener) {
        mOnTimeSetListener = listener;
    }
}
