/*
 * Stand-in for the maker SDK's user manager: the signed-in user, kept in memory.
 */
package com.tuya.smart.home.sdk;

public class TuyaUserManager {

    private boolean login;

    public boolean isLogin() {
        return login;
    }
}
