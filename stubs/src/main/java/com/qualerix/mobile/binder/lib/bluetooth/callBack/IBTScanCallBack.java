/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): each speaker in set-up mode that a Bluetooth scan finds.
 */
package com.qualerix.mobile.binder.lib.bluetooth.callBack;

import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;

public interface IBTScanCallBack {
    void onNewDevicesFound(BTDeviceBean device);
}
