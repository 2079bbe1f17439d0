/*
 * Checks whether a device can be reached. getIsLocalOnline returns a boxed Boolean, so unlike
 * getIsOnline it can yield null.
 */
package com.tuya.smart.interior.device;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaDeviceOperate {
    boolean getIsOnline(DeviceBean dev, Boolean isProduction);

    Boolean getIsLocalOnline(DeviceBean dev, Boolean isProduction);

    boolean isBleOnline(DeviceBean mDevice);

}
