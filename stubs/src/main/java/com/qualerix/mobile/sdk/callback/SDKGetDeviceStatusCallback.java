/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the online states of devices.
 */
package com.qualerix.mobile.sdk.callback;

import com.qualerix.mobile.lib.xbase.device.ClientInfo;

import java.util.List;

public interface SDKGetDeviceStatusCallback {
    void onGetDeviceStatusSucceed(List<? extends ClientInfo> states);

    void onGetDeviceStatusFailed(String errorCode, String errorMsg);
}
