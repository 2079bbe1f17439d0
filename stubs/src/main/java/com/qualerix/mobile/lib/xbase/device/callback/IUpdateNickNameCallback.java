/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the result of renaming a device.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface IUpdateNickNameCallback {
    void onUpdateNickNameSucceed(String nickName);

    void onUpdateNickNameFailed(String errorCode, String errorMsg);
}
