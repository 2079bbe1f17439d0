/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the result of a Bluetooth connection to a speaker.
 */
package com.qualerix.mobile.binder.lib.bluetooth.callBack;

import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;

public interface IBTConnectCallBack {
    void onConnectSucceed(BTDeviceBean device);

    void onConnectFailed(BTDeviceBean device, BleException exception);
}
