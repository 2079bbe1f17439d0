/*
 * Stand-in for the maker SDK's listener of devices found on the phone's network.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.enums.DeviceActiveEnum;

public interface ITuyaSearchDeviceListener {

    void onDeviceFind(String devId, DeviceActiveEnum deviceActiveEnum);
}
