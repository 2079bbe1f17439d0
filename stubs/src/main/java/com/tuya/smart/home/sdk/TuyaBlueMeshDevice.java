/*
 * Stand-in for the maker SDK's handle on a Bluetooth mesh: its sub-devices by node id. The cloud
 * here keeps no mesh, so a mesh has no sub-devices.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.bean.DeviceBean;

public class TuyaBlueMeshDevice {

    TuyaBlueMeshDevice(String meshId) {
    }

    public DeviceBean getMeshSubDevBeanByNodeId(String nodeId) {
        return null;
    }
}
