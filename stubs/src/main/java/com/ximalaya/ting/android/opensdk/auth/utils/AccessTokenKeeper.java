/*
 * Stand-in for Ximalaya's open SDK token store: the access token kept in the app's preferences.
 */
package com.ximalaya.ting.android.opensdk.auth.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken;

public class AccessTokenKeeper {

    private static final String PREFS = "xmly_access_token";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void writeAccessToken(Context context, XmlyAuth2AccessToken token) {
        if (context == null || token == null) {
            return;
        }
        prefs(context).edit()
                .putString("token", token.getToken())
                .putString("refresh_token", token.getRefreshToken())
                .putString("uid", token.getUid())
                .putLong("expires_at", token.getExpiresAt())
                .apply();
    }

    public static XmlyAuth2AccessToken readAccessToken(Context context) {
        XmlyAuth2AccessToken token = new XmlyAuth2AccessToken();
        if (context == null) {
            return token;
        }
        SharedPreferences prefs = prefs(context);
        token.setToken(prefs.getString("token", null));
        token.setRefreshToken(prefs.getString("refresh_token", null));
        token.setUid(prefs.getString("uid", null));
        token.setExpiresAt(prefs.getLong("expires_at", 0));
        return token;
    }

    public static void clear(Context context) {
        if (context != null) {
            prefs(context).edit().clear().apply();
        }
    }
}
