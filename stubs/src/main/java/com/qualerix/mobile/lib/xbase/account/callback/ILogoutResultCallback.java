/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the result of a sign-out.
 */
package com.qualerix.mobile.lib.xbase.account.callback;

public interface ILogoutResultCallback {
    void onLogoutSucceed();

    void onLogoutFailed(String errorCode, String errorMsg);
}
