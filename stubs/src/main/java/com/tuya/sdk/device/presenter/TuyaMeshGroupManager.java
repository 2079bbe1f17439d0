/*
 * Stand-in for the maker SDK's Bluetooth mesh group handle; the phone here has no mesh, so it
 * only names the mesh and the group.
 */
package com.tuya.sdk.device.presenter;

import com.tuya.smart.sdk.api.bluemesh.ITuyaMeshGroup;

public class TuyaMeshGroupManager implements ITuyaMeshGroup {

    public TuyaMeshGroupManager(String meshId, long groupId) {
    }
}
