/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): whether the set-up data reached the connected speaker.
 */
package com.qualerix.mobile.binder.lib.bluetooth.callBack;

import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;

public interface IBinderCallBack {
    void onSendSucceed(BTDeviceBean device);

    void onSendFailed(BTDeviceBean device, BleException exception);
}
