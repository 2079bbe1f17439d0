/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the result of unbinding a device.
 */
package com.qualerix.mobile.lib.xbase.device.callback;

public interface IUnbindDeviceCallback {
    void onUnbindDeviceSucceed();

    void onUnbindDeviceFailed(String errorCode, String errorMsg);
}
