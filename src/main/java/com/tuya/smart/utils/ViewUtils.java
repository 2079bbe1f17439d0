package com.tuya.smart.utils;

import android.view.View;

/**
 * Shows or hides a view, ignoring a missing one.
 */
public class ViewUtils {

    public static void setViewVisible(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void setViewGone(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
