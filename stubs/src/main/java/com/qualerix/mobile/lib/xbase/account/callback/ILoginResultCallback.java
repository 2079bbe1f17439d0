/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the result of a sign-in.
 */
package com.qualerix.mobile.lib.xbase.account.callback;

public interface ILoginResultCallback {
    void onLoginSucceed();

    void onLoginFailed(String errorCode, String errorMsg);
}
