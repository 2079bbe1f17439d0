/*
 * Serves as a factory behind the group plugin interface: each new* call builds a fresh manager or
 * model for the ids it is given, while the cache call hands back whatever
 * TuyaGroupCache.getInstance() provides.
 */
package com.tuya.sdk.device;

import com.tuya.sdk.device.cache.TuyaGroupCache;
import com.tuya.sdk.device.model.GroupModel;
import com.tuya.sdk.device.presenter.TuyaGroupManager;
import com.tuya.sdk.device.presenter.TuyaMeshGroupManager;
import com.tuya.smart.home.sdk.api.ITuyaGroupModel;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.interior.device.ITuyaGroupCache;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.bluemesh.ITuyaMeshGroup;

public class TuyaGroupPlugin implements ITuyaGroupPlugin {
    @Override
    public ITuyaGroup newGroupInstance(long groupId) {
        // Each call makes a separate manager, even for the same groupId.
        return new TuyaGroupManager(groupId);
    }

    @Override
    public ITuyaGroupCache getGroupCacheInstance() {
        return TuyaGroupCache.getInstance();
    }

    @Override
    public ITuyaGroupModel newGroupModelInstance() {
        return new GroupModel();
    }

    @Override
    public ITuyaMeshGroup newMeshGroupInstance(String meshId, long groupId) {
        // Mesh groups need both the mesh id and the group id.
        return new TuyaMeshGroupManager(meshId, groupId);
    }

}
