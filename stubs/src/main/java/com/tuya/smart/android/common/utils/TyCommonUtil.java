/*
 * Stand-in for the maker SDK's common utilities: whether the device's language is Chinese.
 */
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class TyCommonUtil {

    public static boolean isZh(Context context) {
        return TuyaUtil.isZh(context);
    }
}
