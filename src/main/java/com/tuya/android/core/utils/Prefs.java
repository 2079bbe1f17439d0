/*
 * Hands out shared preferences: a default store cached when the class loads, and named private
 * stores fetched on each call.
 */
package com.tuya.android.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tuya.android.core.base.app.BaseApp;

public class Prefs {

    /**
     * Needs BaseApp.get() to return a context before Prefs is first used.
     */
    private static final SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(BaseApp.get());

    public static SharedPreferences get() {
        return defaultPrefs;
    }

    public static SharedPreferences get(String name) {
        return BaseApp.get().getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
