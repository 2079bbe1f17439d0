/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the result of initialising the SDK.
 */
package com.qualerix.mobile.sdk.callback;

public interface SDKInitCompletedCallback {
    void onInitSuccess();

    void onInitFailed(String errorCode, String errorMsg);
}
