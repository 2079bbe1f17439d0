/*
 * Abstract micro-service contract for single Bluetooth devices: configuration, Wi-Fi provisioning,
 * data-channel commands, signal-strength reads, online status, and filtering of raw scan
 * advertisements.
 */
package com.tuya.smart.ble.api;

import com.tuya.smart.api.service.MicroService;

public abstract class SingleBleService extends MicroService {
    //设备配网
    public abstract void startConfig(long homeId, String deviceJson);

    public abstract void stopWifiConfig();

    public abstract void startWifiConfig(String cloudKey, String ssid, String passwd, String token);

    public abstract void postDataChannel(String devId, String cmd, DataChannelListener listener);

    public abstract void readBleRssi(String devId, BleRssiListener listener);

    public abstract void addScanLinkTaskIds(String devId);

    public abstract void notifyNoneForScan();

    public abstract String getDeviceAllDps(String devId);

    /**
     * Takes raw advertisement bytes plus address and name; the format of the returned String is up
     * to each implementation.
     */
    public abstract String scanFilter(byte[] bytes, String adr, String name);

    public abstract int queryOnlineStatus(String devId);

    /**
     * Returns a plain Object, so callers must cast.
     */
    public abstract Object getTuyaBleDevice(String devId);

    public abstract String scanWifiFilter(byte[] bytes, String adr, String name);
}
