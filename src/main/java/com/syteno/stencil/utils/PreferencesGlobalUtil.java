/*
 * Stores app-wide settings in one private SharedPreferences file, opened from the application that
 * MicroContext provides. set passes each value through put, which picks the typed editor call, and
 * then applies the change asynchronously. The getters return fixed defaults for absent keys.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.api.MicroContext;

/**
 * The app's preferences that hold for every user on the device.
 */
public class PreferencesGlobalUtil {

    private static final String NAME = "preferences_global";

    /**
     * Boolean, Integer, Long and Float keep their types, and null removes the key. Anything else,
     * such as a Double 1.5, is stored as its String.valueOf text "1.5", so it must be read back
     * with getString. PreferencesUtil shares this method.
     */
    static SharedPreferences.Editor put(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        return editor;
    }

    private static SharedPreferences preferences() {
        return MicroContext.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void set(String key, Object value) {
        put(preferences().edit(), key, value).apply();
    }

    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public static long getLong(String key) {
        return preferences().getLong(key, 0L);
    }
}
