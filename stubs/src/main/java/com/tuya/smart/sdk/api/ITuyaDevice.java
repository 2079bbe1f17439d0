/*
 * Stand-in for the maker SDK's handle on one device: its listener and dp commands.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void publishDps(String dps, IResultCallback callback);

    void renameDevice(String name, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    void resetFactory(IResultCallback callback);

    /** Sends a query to the device, which answers through the device listener. */
    void queryData(String query, IResultCallback callback);

    void requestWifiSignal(WifiSignalListener listener);

    void onDestroy();
}
