/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the account's device list.
 */
package com.qualerix.mobile.sdk.callback;

import com.qualerix.mobile.sdk.bean.SDKDevice;

import java.util.List;

public interface SDKGetDeviceListCallback {
    void onGetDeviceListSucceed(List<? extends SDKDevice> devices);

    void onGetDeviceListFailed(String errorCode, String errorMsg);
}
