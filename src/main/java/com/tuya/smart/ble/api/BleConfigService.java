/*
 * Abstract micro-service contract for Bluetooth LE device setup: starting a scan that reports to a
 * listener, stopping it, sending network credentials, and updating device info.
 */
package com.tuya.smart.ble.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public abstract class BleConfigService extends MicroService {
    //设备配网
    public abstract void startLeScan(boolean isScoped, OnScanListener listener);

    public abstract void stopLeScan();

    public abstract void sendConfigProcess(String provider, String address, int type, String ssid, String pwd);

    public abstract void updateDeviceInfo(String dps);

    public abstract Object getFirmwareUpgradeBlePresenter(Context context, String devId);

}
