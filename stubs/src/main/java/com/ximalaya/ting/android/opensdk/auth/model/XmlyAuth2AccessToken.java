/*
 * Stand-in for Ximalaya's open SDK access token: token, refresh token, user id and expiry, read
 * from an authorization's answer.
 */
package com.ximalaya.ting.android.opensdk.auth.model;

import android.os.Bundle;

public class XmlyAuth2AccessToken {

    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_UID = "uid";
    public static final String KEY_EXPIRES_IN = "expires_in";

    private String token;
    private String refreshToken;
    private String uid;
    private long expiresAt;

    public static XmlyAuth2AccessToken parseAccessToken(Bundle bundle) {
        XmlyAuth2AccessToken token = new XmlyAuth2AccessToken();
        if (bundle != null) {
            token.token = bundle.getString(KEY_ACCESS_TOKEN);
            token.refreshToken = bundle.getString(KEY_REFRESH_TOKEN);
            token.uid = bundle.getString(KEY_UID);
            String expiresIn = bundle.getString(KEY_EXPIRES_IN);
            token.expiresAt = expiresIn == null ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
        return token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(long expiresAt) {
        this.expiresAt = expiresAt;
    }
}
