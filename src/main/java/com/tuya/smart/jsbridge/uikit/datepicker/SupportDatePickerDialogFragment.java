/*
 * Hosts a date picker in an AndroidX DialogFragment. The dialog is built by
 * DatePickerDialogFragment.createDialog from the fragment arguments, the host activity and the
 * stored date-set listener. Both listeners live only in fields, so package code must set them
 * before the dialog is created. A fragment that the system re-creates starts with both listeners
 * null.
 */
package com.tuya.smart.jsbridge.uikit.datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

public class SupportDatePickerDialogFragment extends DialogFragment{
    @Nullable
    private DatePickerDialog.OnDateSetListener mOnDateSetListener;
    @Nullable
    private DialogInterface.OnDismissListener mOnDismissListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return DatePickerDialogFragment.createDialog(
                getArguments(),
                getActivity(),
                mOnDateSetListener
        );
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /* package */
    void setOnDateSetListener(@Nullable DatePickerDialog.OnDateSetListener listener) {
        mOnDateSetListener = listener;
    }

    void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }
}
