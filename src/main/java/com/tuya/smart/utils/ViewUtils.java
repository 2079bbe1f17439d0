package com.tuya.smart.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Shows or hides a view, ignoring a missing one; puts a drawable at a text's right or takes its
 * drawables away.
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

    public static void setTextViewDrawableRight(TextView textView, int drawableRes) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    public static void setTextViewDrawableGone(TextView textView) {
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
