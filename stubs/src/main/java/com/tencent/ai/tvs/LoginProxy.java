/*
 * Stand-in for Tencent TVS (DingDang)'s account proxy, a sign-in service that can't be had here: a
 * plain stand-in that lets the app's code run. Signing in on a platform keeps a token for it;
 * binding a device needs a QQ token and remembers the device (product id and serial number) as
 * bound to it. Answers come on the main thread. Its private a(Context) drops the QQ token.
 * Signing in on QQOpen goes through QQ (the QQ Connect stand-in) under TVS's own QQ app id; QQ
 * hands its answer back to the activity that asked, as the result of the sign-in request
 * (Tencent.REQUEST_LOGIN, extra "key_response"), as the system delivers an activity result.
 */
package com.tencent.ai.tvs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginEnv;
import com.tencent.ai.tvs.env.ELoginPlatform;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.lang.reflect.Method;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class LoginProxy {

    /** Error code of a call that needs a token that is not there. */
    public static final int ERROR_NO_TOKEN = -1;
    /** Error code of a device without a product id or serial number. */
    public static final int ERROR_BAD_DEVICE = -2;
    /** Error code of a sign-in that the user cancelled. */
    public static final int ERROR_CANCELLED = -3;

    /** TVS's app id at QQ Connect. */
    private static final String QQ_APP_ID = "tvs-qq-open";

    private static final LoginProxy INSTANCE = new LoginProxy();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<ELoginPlatform, String> tokens = new EnumMap<>(ELoginPlatform.class);
    private final Set<String> boundDevices = new HashSet<>();

    public static LoginProxy getInstance() {
        return INSTANCE;
    }

    public ELoginEnv getEnv() {
        return ELoginEnv.FORMAL;
    }

    public synchronized void tvsLogin(ELoginPlatform platform, Activity activity, TVSCallback callback) {
        if (platform != ELoginPlatform.QQOpen) {
            tokens.put(platform, UUID.randomUUID().toString());
            handler.post(callback::onSuccess);
            return;
        }
        Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext()).login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                synchronized (LoginProxy.this) {
                    tokens.put(platform, ((JSONObject) response).optString("access_token"));
                }
                if (!activity.isFinishing()) {
                    deliverResult(activity, Tencent.REQUEST_LOGIN, Activity.RESULT_OK,
                            new Intent().putExtra(Tencent.KEY_RESPONSE, response.toString()));
                }
                callback.onSuccess();
            }

            @Override
            public void onError(UiError error) {
                callback.onError(error.errorCode);
            }

            @Override
            public void onCancel() {
                callback.onError(ERROR_CANCELLED);
            }
        });
    }

    private static void deliverResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, resultCode, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized boolean isTokenExist(ELoginPlatform platform) {
        return tokens.containsKey(platform);
    }

    public synchronized void bindPushDevice(TVSDevice device, TVSCallback callback) {
        if (!isTokenExist(ELoginPlatform.QQOpen)) {
            handler.post(() -> callback.onError(ERROR_NO_TOKEN));
        } else if (device == null || TextUtils.isEmpty(device.productID) || TextUtils.isEmpty(device.dsn)) {
            handler.post(() -> callback.onError(ERROR_BAD_DEVICE));
        } else {
            boundDevices.add(device.productID + "/" + device.dsn);
            handler.post(callback::onSuccess);
        }
    }

    /** Whether the device was bound under the QQ sign-in that is current. */
    public synchronized boolean isBound(String productId, String dsn) {
        return isTokenExist(ELoginPlatform.QQOpen) && boundDevices.contains(productId + "/" + dsn);
    }

    public synchronized void logout() {
        tokens.clear();
        boundDevices.clear();
    }

    private synchronized void a(Context context) {
        tokens.remove(ELoginPlatform.QQOpen);
    }
}
