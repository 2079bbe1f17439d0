/*
 * Stand-in for the maker SDK's handle on one smart scene of the account's homes: it turns the
 * scene on or off and tells whether it is on, through the cloud stand-in.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudException;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

public class TuyaSmartScene {

    private final String sceneId;

    TuyaSmartScene(String sceneId) {
        this.sceneId = sceneId;
    }

    public void enableScene(String sceneId, IResultCallback callback) {
        setEnabled(sceneId, true, callback);
    }

    public void disableScene(String sceneId, IResultCallback callback) {
        setEnabled(sceneId, false, callback);
    }

    /** Whether the scene is on. */
    public void getSceneStatus(ITuyaDataCallback<Boolean> callback) {
        try {
            boolean enabled = Cloud.get().smartScene(TuyaHomeManager.account(), sceneId).enabled;
            Cloud.get().post(() -> callback.onSuccess(enabled));
        } catch (CloudException e) {
            Cloud.get().post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    private void setEnabled(String sceneId, boolean enabled, IResultCallback callback) {
        try {
            Cloud.get().smartScene(TuyaHomeManager.account(), sceneId).enabled = enabled;
            Cloud.get().post(callback::onSuccess);
        } catch (CloudException e) {
            Cloud.get().post(() -> callback.onError(e.code, e.getMessage()));
        }
    }
}
