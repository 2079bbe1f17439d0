/*
 * Supplies a constant key and a runtime key read from global preferences and cached.
 */
package com.tuya.smart.android.tangram.utils;

import com.tuya.smart.android.base.utils.PreferencesUtil;

public class SecurityKeyStore {

    private static String runtimeKey;

    public static String loadRuntimeKey() {
        if (runtimeKey == null) {
            synchronized (SecurityKeyStore.class) {
                // Rechecked under the class lock so racing first calls read preferences once; a
                // null result is not cached and gets re-read.
                if (runtimeKey == null) {
                    runtimeKey = PreferencesUtil.getGlobalPrefrencesKey("com.tuya.smart.android.tangram");
                }
            }
        }
        return runtimeKey;
    }

    public static String loadKey() {
        return "YOUR_16_BYTE_KEY";
    }

}
