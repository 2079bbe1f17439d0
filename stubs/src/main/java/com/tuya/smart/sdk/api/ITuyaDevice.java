/*
 * Stand-in for the maker SDK's handle on one device: its listener, dp commands and queries.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void publishDps(String dps, IResultCallback callback);

    /** Sends dps over the phone's network (local) or through the cloud (internet). */
    void publishDps(String dps, com.tuya.smart.sdk.enums.TYDevicePublishModeEnum mode, IResultCallback callback);

    /** Asks the device for a dp's value, which it reports through the device listener. */
    void getDp(String dpId, IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    void resetFactory(IResultCallback callback);

    /** Sends a query to the device, which answers through the device listener. */
    void queryData(String query, IResultCallback callback);

    void requestWifiSignal(WifiSignalListener listener);

    void onDestroy();
}
