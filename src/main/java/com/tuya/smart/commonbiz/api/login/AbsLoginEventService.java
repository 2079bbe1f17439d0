/*
 * Abstract MicroService for login events. Callers register LoginEventCallback objects, and the
 * service exposes entry points for login, logout, opening the login flow with a Bundle, and
 * re-login. The string constants are shared keys for callers.
 */
package com.tuya.smart.commonbiz.api.login;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsLoginEventService extends MicroService {

    public static final String ACTIVITY_LOGIN_REGISTER_STYLE = "login_registerstyle1";
    public static final String LOGIN_KEY = "login";
    public static final String USER_EVNET = "global_user_event";

    /**
     * Implementations receive onLogin and onLogout; pass the same instance to
     * unregisterLoginEventCallbacks to stop receiving them.
     */
    public interface LoginEventCallback {
        void onLogin();
        void onLogout();
    }

    public abstract void registerLoginEventCallbacks(LoginEventCallback callback);

    public abstract void unregisterLoginEventCallbacks(LoginEventCallback callback);

    public abstract void onLogout(Context context);

    public abstract void onLogin();

    public abstract void goLogin(Context context, Bundle bundle);

    public abstract void reLogin(Context context);

    /**
     * Overload adding a canSwitchHome flag to the re-login request.
     */
    public abstract void reLogin(Context context, boolean canSwitchHome);
}
