package com.tuya.smart.login.base.global;

/**
 * Where a password change started: 1 from the sign-in screen's "forgot password", 0 from the
 * signed-in user's settings.
 */
public class Constants {

    public static int CHANGE_PASSWORD_FROM = 0;
}
