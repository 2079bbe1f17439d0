/*
 * Stand-in for the maker SDK's device-sharing manager. The cloud stand-in shares no device with
 * another account: every device of an account is its own, so there is no received share to give
 * back, and asking to remove one fails.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudException;
import com.tuya.smart.sdk.api.IResultCallback;

public class TuyaDeviceShare {

    TuyaDeviceShare() {
    }

    public void removeReceivedDevShare(String devId, IResultCallback callback) {
        try {
            Cloud.get().deviceOf(TuyaHomeManager.account(), devId);
            Cloud.get().post(() -> callback.onError("NOT_SHARED", "The device was not shared with this account"));
        } catch (CloudException e) {
            Cloud.get().post(() -> callback.onError(e.code, e.getMessage()));
        }
    }
}
