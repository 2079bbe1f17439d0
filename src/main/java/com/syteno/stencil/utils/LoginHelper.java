package com.syteno.stencil.utils;

import android.content.Context;

import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * Signing out: on the server, then in the app (the login event service tells its listeners).
 */
public class LoginHelper {

    public static void logoutServer(ILogoutCallback callback) {
        TuyaHomeSdk.getUserInstance().logout(callback);
    }

    public static void onLogout(Context context) {
        AbsLoginEventService service = (AbsLoginEventService) MicroContext.findServiceByInterface(AbsLoginEventService.class.getName());
        if (service != null) {
            service.onLogout(context);
        }
    }
}
