/*
 * Stand-in for MMKV, the key-value store that the maker's SDK ships (its native library can't be
 * had here): the default store over SharedPreferences.
 */
package com.tuya.smart.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores values in the SharedPreferences file "mmkv.default", unlike MMKV, which keeps them in
 * memory-mapped files under the directory that initialize returns; encode here always returns
 * true.
 */
public class MMKV {

    private static Context appContext;
    private static MMKV defaultStore;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized String initialize(Context context) {
        appContext = context.getApplicationContext();
        defaultStore = null;
        return appContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static synchronized MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should call MMKV.initialize() first.");
        }
        if (defaultStore == null) {
            defaultStore = new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultStore;
    }

    public boolean encode(String key, String value) {
        preferences.edit().putString(key, value).apply();
        return true;
    }

    public String decodeString(String key) {
        return preferences.getString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
