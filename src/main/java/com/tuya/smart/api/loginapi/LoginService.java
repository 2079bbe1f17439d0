package com.tuya.smart.api.loginapi;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * Where a successful sign-in goes on from.
 */
public abstract class LoginService extends MicroService {

    public abstract void loginSuccess(Context context);
}
