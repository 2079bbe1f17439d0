/*
 * Keeps settings in a private file per signed-in user, named after the user's uid. The user is
 * looked up again on every call, so a change of account applies at once. Writes go through
 * PreferencesGlobalUtil.put, so typing and null removal match the global store.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The signed-in user's preferences: each user has a file of their own.
 */
public class PreferencesUtil {

    private static SharedPreferences preferences() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // With no user signed in, every call uses the one file whose name has no uid after the
        // prefix.
        String name = "preferences_user_" + (user == null ? "" : user.getUid());
        return MicroContext.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void set(String key, Object value) {
        PreferencesGlobalUtil.put(preferences().edit(), key, value).apply();
    }

    public static String getString(String key) {
        return preferences().getString(key, null);
    }

    public static int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    public static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }
}
