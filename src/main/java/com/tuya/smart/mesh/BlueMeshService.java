/*
 * Abstract microservice for Bluetooth mesh: subclasses start and stop mesh search, register
 * per-device listeners, and supply view managers, more-page managers and panel presenters. The
 * presenters are returned as Object, so callers cast them.
 */
package com.tuya.smart.mesh;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.api.IDevListener;

/**
 *    蓝牙mesh相关服务
 */
public abstract class BlueMeshService extends MicroService {
    public abstract void startMeshSearch();

    public abstract void stopMeshSearch();

    public abstract String scanFiler(Bundle bundle);

    public abstract void registerMeshDevListener(String devId, IDevListener listener);

    public abstract void unregisterMeshDevListener(String devId, IDevListener listener);

    public abstract IBlueMeshViewManager getBlueMeshViewManager(Activity activity);

    public abstract IBlueMeshMoreManager getBlueMeshMoreManager();

    public abstract Object getMeshPanelPresenter(Activity activity, String devId);

    /**
     * Unlike the two device-only presenter getters, this one also takes the long id of a group.
     */
    public abstract Object getMeshGroupPanelPresenter(Activity activity, String devId, long groupId);

    public abstract Object getTYRCTMeshPanelPresenter(Activity activity, String devId);
}
