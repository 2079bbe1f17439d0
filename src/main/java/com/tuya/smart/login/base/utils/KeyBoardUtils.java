/*
 * Shows and hides the soft keyboard through the system InputMethodManager, fetched from the given
 * context on each call; the activity-level methods act on whichever view currently holds focus.
 */
package com.tuya.smart.login.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * The soft keyboard of the sign-in screens.
 */
public class KeyBoardUtils {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void openKeybord(EditText editText, Context context) {
        // The field takes focus first, since showSoftInput only works for the view that has focus.
        editText.requestFocus();
        imm(context).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void closeKeybord(EditText editText, Context context) {
        imm(context).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to hide against, so nothing happens; for
        // the same reason isSoftInputShow answers false.
        if (focus != null) {
            imm(activity).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static boolean isSoftInputShow(Activity activity) {
        View focus = activity.getCurrentFocus();
        return focus != null && imm(activity).isActive(focus);
    }
}
