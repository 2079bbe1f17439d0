/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the result of storing a music service authorisation.
 */
package com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth;

public interface IUploadThirdAuthCallback {
    void onSucceed();

    void onFailed(String errorCode, String errorMsg);
}
