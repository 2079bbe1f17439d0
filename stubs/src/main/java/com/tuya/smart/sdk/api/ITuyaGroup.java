/*
 * Stand-in for the maker SDK's handle on one device group: its listener, dp commands to the
 * group's devices, renaming, changing its devices and dissolving it.
 */
package com.tuya.smart.sdk.api;

import java.util.List;

public interface ITuyaGroup {
    void registerGroupListener(IGroupListener listener);

    void publishDps(String dps, IResultCallback callback);

    void publishDps(String dps, com.tuya.smart.sdk.enums.TYDevicePublishModeEnum mode, IResultCallback callback);

    void renameGroup(String name, IResultCallback callback);

    void updateDeviceList(List<String> devIds, IResultCallback callback);

    void dismissGroup(IResultCallback callback);

    void onDestroy();
}
