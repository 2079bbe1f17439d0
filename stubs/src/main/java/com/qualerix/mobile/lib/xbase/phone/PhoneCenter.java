/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): what it knows of
 * the phone.
 */
package com.qualerix.mobile.lib.xbase.phone;

import android.os.Build;

public class PhoneCenter {

    public static final PhoneInfo info = new PhoneInfo();

    public static class PhoneInfo {
        @Override
        public String toString() {
            return "PhoneInfo(brand=" + Build.BRAND + ", model=" + Build.MODEL + ", android=" + Build.VERSION.RELEASE
                    + ", sdk=" + Build.VERSION.SDK_INT + ")";
        }
    }
}
