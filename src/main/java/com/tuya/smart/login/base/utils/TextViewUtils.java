/*
 * Converts dp to pixels and builds a watcher that shrinks a TextView's text after each edit so it
 * fits on one line.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Sizes for the sign-in screens' views.
 */
public class TextViewUtils {

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 16 dp at density 2.75 is 44.0,
        // giving 44, and 3 dp at 1.5 is 4.5 + 0.5, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Sizes the view's text (sp) down from max towards min until one line of it fits the view's width. */
    public static TextWatcher textAutoResizeWatcher(final TextView view, final int min, final int max) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before layout the width is 0 or less, so the loop below is skipped and the text
                // stays at max.
                int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
                int size = max;
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                // Steps down 1 sp at a time; min is a hard floor, so text still too wide at min
                // stays at min.
                while (width > 0 && size > min && view.getPaint().measureText(s.toString()) > width) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, --size);
                }
            }
        };
    }
}
