package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A screen going back: the soft keyboard closes, then the screen finishes with the back animation.
 */
public class BaseActivityUtils {

    public static void back(Activity activity) {
        back(activity, ActivityUtils.ANIMATE_SLIDE);
    }

    public static void back(Activity activity, int animateType) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
        ActivityUtils.back(activity, animateType);
    }
}
