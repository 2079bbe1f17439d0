/*
 * Stand-in for Tencent QQ Connect (tauth), the QQ sign-in service, which can't be had here: a plain
 * stand-in that lets the app's code run. Signing in succeeds at once for the app id and answers the
 * listener, on the main thread, with a session (open id, access token, expiry) as the service's
 * response; the session stays valid until logout. A sign-in result handed back through an activity
 * result (extra "key_response", the response JSON) reaches the listener the same way. QQ's server
 * side: a service that receives a token checks it against the sessions issued (isTokenValid).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {

    public static final int REQUEST_LOGIN = 11101;
    public static final String KEY_RESPONSE = "key_response";

    private static final long EXPIRES_IN_SECONDS = 90L * 24 * 60 * 60;
    private static final Map<String, Tencent> instances = new HashMap<>();
    /** The sessions QQ issued: open id and token → expiry (epoch milliseconds). */
    private static final Map<String, Long> issued = new HashMap<>();

    private final String appId;
    private String openId;
    private String accessToken;
    private long expiresTime;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent tencent = instances.get(appId);
        if (tencent == null) {
            tencent = new Tencent(appId);
            instances.put(appId, tencent);
        }
        return tencent;
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expiresTime;
    }

    public boolean checkSessionValid(String appId) {
        Tencent tencent = instances.get(appId);
        return tencent != null && tencent.isSessionValid();
    }

    public void logout(Context context) {
        openId = null;
        accessToken = null;
        expiresTime = 0;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        openId = UUID.nameUUIDFromBytes((appId + ":" + activity.getPackageName()).getBytes()).toString().replace("-", "").toUpperCase();
        accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        expiresTime = System.currentTimeMillis() + EXPIRES_IN_SECONDS * 1000;
        synchronized (Tencent.class) {
            issued.put(openId + ":" + accessToken, expiresTime);
        }
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", accessToken);
            response.put("expires_in", EXPIRES_IN_SECONDS);
            response.put("expires_time", expiresTime);
            response.put("msg", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
        return 0;
    }

    /** Whether QQ issued this token to this open id and it has not expired. */
    public static synchronized boolean isTokenValid(String openId, String accessToken) {
        Long expiry = issued.get(openId + ":" + accessToken);
        return expiry != null && System.currentTimeMillis() < expiry;
    }

    public void handleLoginData(Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (response == null) {
            listener.onCancel();
            return;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "The response is not JSON", response));
        }
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
            return true;
        }
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (response == null) {
            listener.onError(new UiError(-6, "No response", null));
            return true;
        }
        try {
            listener.onComplete(new JSONObject(response));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "The response is not JSON", response));
        }
        return true;
    }
}
