package com.tuya.smart.login.base.utils;

import android.content.Context;

/**
 * Sizes for the sign-in screens' views.
 */
public class TextViewUtils {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
