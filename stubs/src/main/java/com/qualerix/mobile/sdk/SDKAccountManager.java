/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): its account
 * manager. The app signs in with its own user id as a third-party id; the vendor cloud stand-in
 * opens the account on the first sign-in and hands back a session token.
 */
package com.qualerix.mobile.sdk;

import com.qualerix.mobile.cloud.QualerixCloud;
import com.qualerix.mobile.cloud.QualerixException;
import com.qualerix.mobile.lib.xbase.account.callback.ILoginResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.ILogoutResultCallback;

public class SDKAccountManager {

    private volatile String userId;
    private volatile String token;

    SDKAccountManager() {
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public void thirdpartyLogin(String thirdUid, String extra, ILoginResultCallback callback) {
        QualerixCloud cloud = QualerixCloud.get();
        if (!QualerixMobileSDK.initialised()) {
            cloud.post(() -> callback.onLoginFailed("SDK_NOT_INIT", "QualerixMobileSDK.init was not called"));
            return;
        }
        try {
            String newToken = cloud.thirdPartyLogin(thirdUid);
            userId = cloud.accountOf(newToken).userId;
            token = newToken;
            QualerixMobileSDK.device.forget();
            cloud.post(callback::onLoginSucceed);
        } catch (QualerixException e) {
            cloud.post(() -> callback.onLoginFailed(e.code, e.getMessage()));
        }
    }

    public void logout(ILogoutResultCallback callback) {
        QualerixCloud cloud = QualerixCloud.get();
        if (token == null) {
            cloud.post(() -> callback.onLogoutFailed("USER_NOT_LOGIN", "Not signed in"));
            return;
        }
        cloud.logout(token);
        token = null;
        userId = null;
        QualerixMobileSDK.device.forget();
        cloud.post(callback::onLogoutSucceed);
    }
}
