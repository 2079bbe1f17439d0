/*
 * Stand-in for the maker SDK's internal group plug-in face.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.home.sdk.api.ITuyaGroupModel;
import com.tuya.smart.interior.device.ITuyaGroupCache;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.bluemesh.ITuyaMeshGroup;

public interface ITuyaGroupPlugin {
    ITuyaGroup newGroupInstance(long groupId);

    ITuyaGroupCache getGroupCacheInstance();

    ITuyaGroupModel newGroupModelInstance();

    ITuyaMeshGroup newMeshGroupInstance(String meshId, long groupId);
}
