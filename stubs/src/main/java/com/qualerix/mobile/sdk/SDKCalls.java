/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): how its managers
 * call the vendor cloud stand-in with the signed-in session and hand the answer to a callback on
 * the main thread, after the current message, as the SDK's network answers arrive. A refused
 * session is also posted once as EventUserLoginInvalid.
 */
package com.qualerix.mobile.sdk;

import android.text.TextUtils;

import com.qualerix.mobile.cloud.QualerixCloud;
import com.qualerix.mobile.cloud.QualerixException;
import com.qualerix.mobile.lib.entity.event.EventUserLoginInvalid;

import org.greenrobot.eventbus.EventBus;

final class SDKCalls {

    interface Call<T> {
        T run(QualerixCloud.Account account) throws QualerixException;
    }

    interface Ok<T> {
        void ok(T value);
    }

    interface Failed {
        void failed(String code, String message);
    }

    private static String reportedInvalid;

    private SDKCalls() {
    }

    static QualerixCloud.Account account() throws QualerixException {
        if (!QualerixMobileSDK.initialised()) {
            throw new QualerixException("SDK_NOT_INIT", "QualerixMobileSDK.init was not called");
        }
        String token = QualerixMobileSDK.account.getToken();
        try {
            return QualerixCloud.get().require(token);
        } catch (QualerixException e) {
            synchronized (SDKCalls.class) {
                if (!TextUtils.isEmpty(token) && !token.equals(reportedInvalid)) {
                    reportedInvalid = token;
                    post(() -> EventBus.getDefault().post(new EventUserLoginInvalid()));
                }
            }
            throw e;
        }
    }

    static <T> void call(String what, Call<T> call, Ok<T> ok, Failed failed) {
        QualerixMobileSDK.log(what);
        try {
            T value = call.run(account());
            post(() -> ok.ok(value));
        } catch (QualerixException e) {
            QualerixMobileSDK.log(what + " failed: " + e.code + " " + e.getMessage());
            post(() -> failed.failed(e.code, e.getMessage()));
        }
    }

    static void post(Runnable runnable) {
        QualerixCloud.get().post(runnable);
    }
}
