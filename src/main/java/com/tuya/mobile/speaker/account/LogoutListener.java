/*
 * Notified by AccountManager.logout once it has issued its logout requests.
 */
package com.tuya.mobile.speaker.account;

public interface LogoutListener {
    /**
     * 登出后的回调
     */
    void onLogout();
}
