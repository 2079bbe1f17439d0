/*
 * Stand-in for the maker SDK's handle on one room: a device of the account is put into it through
 * the cloud stand-in.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudException;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaRoom;

class TuyaRoom implements ITuyaRoom {

    private final long roomId;

    TuyaRoom(long roomId) {
        this.roomId = roomId;
    }

    @Override
    public void addDevice(String devId, IResultCallback callback) {
        try {
            Cloud.get().moveToRoom(TuyaHomeManager.account(), roomId, devId);
            Cloud.get().post(callback::onSuccess);
        } catch (CloudException e) {
            Cloud.get().post(() -> callback.onError(e.code, e.getMessage()));
        }
    }
}
