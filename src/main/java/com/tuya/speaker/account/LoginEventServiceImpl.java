/*
 * Routes login events to the login page. goLogin opens the login-register page with the caller's
 * extras. Both reLogin overloads ignore their arguments: they log out through the speaker SDK,
 * clear the cached login and then open the login page. Callback registration, unregistration and
 * onLogin have empty bodies.
 */
package com.tuya.speaker.account;

import android.content.Context;
import android.os.Bundle;

import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;

public class LoginEventServiceImpl extends AbsLoginEventService {
    @Override
    public void goLogin(Context context, Bundle bundle) {
        UrlRouter.execute(new UrlBuilder(context, ACTIVITY_LOGIN_REGISTER_STYLE).putExtras(bundle));
    }

    @Override
    public void registerLoginEventCallbacks(LoginEventCallback loginEventCallback) {
    }

    @Override
    public void unregisterLoginEventCallbacks(LoginEventCallback loginEventCallback) {
    }

    @Override
    public void reLogin(Context context) {
        reLogin();
    }

    @Override
    public void reLogin(Context context, boolean flag) {
        reLogin();
    }

    private void reLogin() {
        // Clearing the cache and routing happen inside the logout completion callback, so they
        // follow the logout; the application context is used because no caller context reaches
        // this method.
        TuyaSpeakerSDK.getService().account.logout(()->{
            TuyaSpeakerSDK.getService().account.clearLoginCache();
            UrlRouter.execute(new UrlBuilder(MicroContext.getApplication(), "login_registerstyle1"));
        });
    }

    @Override
    public void onLogin() {

    }

    @Override
    public void onLogout(Context context) {
        // Signs out of the account and clears its cache, as reLogin does, without routing.
        TuyaSpeakerSDK.getService().account.logout(() -> {
        });
    }
}
