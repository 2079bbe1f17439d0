/*
 * Stand-in for Ximalaya's open SDK sign-on handler, an authorization service that can't be had
 * here: a plain stand-in that lets the app's code run. Authorizing a request with an app key and a
 * redirect address succeeds at once and answers the listener, on the main thread, with a token
 * for it (access and refresh token, user id, expiry in seconds); one without them fails. An answer
 * handed back through an activity result (its extras) reaches the listener the same way.
 * Ximalaya's server side: the token also goes to the server at the redirect address, if one is
 * registered there (registerRedirect), with the request's extra parameters.
 */
package com.ximalaya.ting.android.opensdk.auth.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyAuthException;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class XmlySsoHandler {

    private static final long EXPIRES_IN_SECONDS = 30L * 24 * 60 * 60;

    /** A server at a redirect address, which receives an authorization's token. */
    public interface RedirectReceiver {
        void onAuthorized(Bundle token, String param);
    }

    private static final Map<String, RedirectReceiver> receivers = new HashMap<>();

    public static synchronized void registerRedirect(String redirectUrl, RedirectReceiver receiver) {
        receivers.put(redirectUrl, receiver);
    }

    private final Activity activity;
    private final XmlyAuthInfo authInfo;
    private IXmlyAuthListener listener;

    public XmlySsoHandler(Activity activity, XmlyAuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(IXmlyAuthListener listener) {
        this.listener = listener;
        Handler handler = new Handler(Looper.getMainLooper());
        if (authInfo == null || TextUtils.isEmpty(authInfo.getAppKey()) || TextUtils.isEmpty(authInfo.getRedirectUrl())) {
            handler.post(() -> listener.onXmlyException(new XmlyAuthException("invalid_request", "The app key or the redirect address is missing")));
            return;
        }
        Bundle answer = new Bundle();
        answer.putString(XmlyAuth2AccessToken.KEY_ACCESS_TOKEN, UUID.randomUUID().toString().replace("-", ""));
        answer.putString(XmlyAuth2AccessToken.KEY_REFRESH_TOKEN, UUID.randomUUID().toString().replace("-", ""));
        answer.putString(XmlyAuth2AccessToken.KEY_UID, String.valueOf(Math.abs((authInfo.getAppKey() + activity.getPackageName()).hashCode())));
        answer.putString(XmlyAuth2AccessToken.KEY_EXPIRES_IN, String.valueOf(EXPIRES_IN_SECONDS));
        RedirectReceiver receiver;
        synchronized (XmlySsoHandler.class) {
            receiver = receivers.get(authInfo.getRedirectUrl());
        }
        if (receiver != null) {
            receiver.onAuthorized(answer, authInfo.getParam());
        }
        handler.post(() -> listener.onComplete(answer));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.onCancel();
        } else if (data != null && data.getExtras() != null && data.getExtras().containsKey(XmlyAuth2AccessToken.KEY_ACCESS_TOKEN)) {
            listener.onComplete(data.getExtras());
        }
    }
}
