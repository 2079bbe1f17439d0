/*
 * Receives the combined login result that AccountManager.checkLoginStatus computes across
 * services.
 */
package com.tuya.mobile.speaker.account;

public interface LoginStatusListener {
    /**
     * 回调登录状态
     */
    void onLoginStatus(boolean isLogin);

}
