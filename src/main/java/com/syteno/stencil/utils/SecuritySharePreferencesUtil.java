/*
 * Wraps one named private SharedPreferences file, opened once in the constructor. Each put is
 * written through apply in the background. Each get returns the caller's default when the key is
 * absent.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A private preferences file of the app's, by name.
 */
public class SecuritySharePreferencesUtil {

    private final SharedPreferences mPreferences;

    public SecuritySharePreferencesUtil(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putStringValue(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public long getLongValue(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void putLongValue(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    /**
     * Removes every key in this file, including keys that other code wrote to the same name.
     */
    public void clear() {
        mPreferences.edit().clear().apply();
    }
}
