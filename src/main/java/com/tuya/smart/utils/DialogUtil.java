/*
 * Builds alert dialogs from text and string resources. customDialog only creates its dialog and
 * leaves showing it to the caller, while simpleSmartDialog and simpleInputDialog call show()
 * themselves and return a dialog already on screen. The confirm and cancel labels come from the
 * ty_confirm and ty_cancel strings.
 */
package com.tuya.smart.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * Simple dialogs of the app. In a custom dialog a button is shown only when its text is given, and
 * every button reports to the one listener with its DialogInterface.BUTTON_* value.
 */
public class DialogUtil {

    /**
     * A null or empty text leaves out that button, so all three empty gives a dialog with no
     * buttons.
     */
    public static AlertDialog customDialog(Context context, String title, String message, String positiveText,
                                           String negativeText, String neutralText, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, listener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, listener);
        }
        if (!TextUtils.isEmpty(neutralText)) {
            builder.setNeutralButton(neutralText, listener);
        }
        // Not shown yet: the caller must call show() on the result.
        return builder.create();
    }

    /** A message with one button that only closes it. */
    public static void simpleKnownDialog(Activity activity, String title, String message) {
        FamilyDialogUtils.showConfirmDialog(activity, title, message, activity.getString(R.string.ty_confirm), null);
    }

    /**
     * Resolves the string resource and hands on to the String overload, so both behave alike.
     */
    public static AlertDialog simpleSmartDialog(Activity activity, int messageId, DialogInterface.OnClickListener listener) {
        return simpleSmartDialog(activity, activity.getString(messageId), listener);
    }

    /**
     * A message with a confirm and a cancel button; the listener hears 1 for confirm and 0 for
     * cancel.
     */
    public static AlertDialog simpleSmartDialog(Activity activity, String message, final DialogInterface.OnClickListener listener) {
        // Shown before it is returned; as with any AlertDialog button, a tap also closes the
        // dialog after the listener runs.
        return new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(activity.getString(R.string.ty_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed; the button then only closes the dialog.
                        if (listener != null) {
                            // These 1 and 0 codes differ from DialogInterface.BUTTON_POSITIVE (-1)
                            // and BUTTON_NEGATIVE (-2) that customDialog passes, so a listener
                            // shared by both must handle both sets.
                            listener.onClick(dialog, 1);
                        }
                    }
                })
                .setNegativeButton(activity.getString(R.string.ty_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(dialog, 0);
                        }
                    }
                }).show();
    }

    /** A text field with a confirm and a cancel button; confirm hands on the text typed. */
    public static AlertDialog simpleInputDialog(Activity activity, String title, String hint, String text, boolean cancelable,
                                                final SimpleInputDialogInterface listener) {
        // The field is read only when confirm is tapped, so the listener gets what the user typed,
        // starting from text.
        final EditText editText = new EditText(activity);
        editText.setHint(hint);
        editText.setText(text);
        // With cancelable false, back and outside taps don't close it; when true, such a close
        // calls neither onPositive nor onNegative, as no cancel listener is set.
        return new AlertDialog.Builder(activity).setTitle(title).setView(editText).setCancelable(cancelable)
                .setPositiveButton(activity.getString(R.string.ty_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener is called without a null check, so callers must pass one.
                        listener.onPositive(dialog, editText.getText().toString());
                    }
                })
                .setNegativeButton(activity.getString(R.string.ty_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegative(dialog);
                    }
                }).show();
    }

    public interface SimpleInputDialogInterface {
        void onPositive(DialogInterface dialog, String inputText);

        void onNegative(DialogInterface dialog);
    }
}
