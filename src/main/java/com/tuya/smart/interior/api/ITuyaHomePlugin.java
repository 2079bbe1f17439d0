/*
 * Factory contract for the home side of the SDK. newHomeInstance and newRoomInstance wrap a single
 * home or room by its long id, the get methods return managers for homes, members, operations and
 * cache, and onDestroy is the teardown hook.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.home.sdk.api.IHomeCacheManager;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeMember;
import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.interior.home.ITuyaHomeDataLocalCache;
import com.tuya.smart.interior.home.ITuyaHomeOperate;

public interface ITuyaHomePlugin {
    ITuyaHome newHomeInstance(long homeId);

    ITuyaRoom newRoomInstance(long roomId);

    IHomeCacheManager getRelationInstance();

    ITuyaHomeDataLocalCache getCacheInstance();

    ITuyaHomeManager getHomeManagerInstance();

    ITuyaHomeOperate getHomeOperateIntance();

    ITuyaHomeMember getMemberInstance();

    void onDestroy();
}
