/*
 * Stand-in for the maker SDK's face of the home data it holds (TuyaDataManager is it).
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ITuyaHomeDataManager {
    DeviceBean getDeviceBean(String devId);
}
