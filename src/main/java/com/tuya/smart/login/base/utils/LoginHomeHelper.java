package com.tuya.smart.login.base.utils;

import android.content.Context;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginService;

/**
 * Hands a finished sign-in to the app's LoginService, which decides where the user goes next.
 */
public class LoginHomeHelper {

    public static void login(Context context) {
        LoginService loginService = (LoginService) MicroContext.findServiceByInterface(LoginService.class.getName());
        if (loginService != null) {
            loginService.loginSuccess(context);
        }
    }
}
