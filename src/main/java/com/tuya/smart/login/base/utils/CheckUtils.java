package com.tuya.smart.login.base.utils;

import android.text.TextUtils;

/**
 * Account checks of the sign-in screens.
 */
public class CheckUtils {

    /** A phone number: 5 to 20 digits, nothing else. */
    public static boolean isPhone(String text) {
        return !TextUtils.isEmpty(text) && text.matches("\\d{5,20}");
    }
}
