/*
 * Stand-in for the maker SDK's global preferences: string values kept in the app's
 * SharedPreferences file "tuya_global_preferences", and a key of this install for each name that
 * asks for one (made at random on the first request).
 */
package com.tuya.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

public class PreferencesUtil {

    private static SharedPreferences preferences() {
        return TuyaSdk.getApplication().getSharedPreferences("tuya_global_preferences", Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static String getGlobalPrefrencesKey(String name) {
        String pref = "global_key_" + name;
        String key = getString(pref, null);
        if (key == null) {
            key = java.util.UUID.randomUUID().toString().replace("-", "");
            preferences().edit().putString(pref, key).commit();
        }
        return key;
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
