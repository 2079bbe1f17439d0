/*
 * Stand-in for the maker SDK's handle on one device: its listener and dp commands.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void publishDps(String dps, IResultCallback callback);

    void onDestroy();
}
