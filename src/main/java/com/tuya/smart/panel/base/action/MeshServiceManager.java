/*
 * Looks up the BLE mesh service in the micro-service registry on every call, with no caching, so a
 * service registered later is still found. The two presenter getters return null when the service
 * or its more-manager is missing, and callers must handle that null. The two actions instead
 * report an error with code NO_MESH_SERVICE to their callback.
 */
package com.tuya.smart.panel.base.action;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.mesh.IBlueMeshMoreManager;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;

/**
 * The BLE mesh service's parts that panels use: the "more" presenters of mesh devices and groups,
 * a mesh device's dp query and a sub-device's unbinding. Without a mesh service there are no
 * presenters (null) and the calls fail.
 */
public class MeshServiceManager {

    /**
     * Null both when no service is registered and when the service returns no more-manager.
     */
    private static IBlueMeshMoreManager moreManager() {
        BlueMeshService service = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
        return service == null ? null : service.getBlueMeshMoreManager();
    }

    public static PanelMorePresenter getMeshMorePresenter(Activity activity, Intent intent, Object view) {
        IBlueMeshMoreManager manager = moreManager();
        return manager == null ? null : (PanelMorePresenter) manager.getMeshMorePresenter(activity, intent, view);
    }

    public static PanelMorePresenter getMeshGroupMorePresenter(Activity activity, Intent intent, Object view) {
        IBlueMeshMoreManager manager = moreManager();
        return manager == null ? null : (PanelMorePresenter) manager.getMeshGroupPanelPresenter(activity, intent, view);
    }

    /**
     * The manager takes the node id before the mesh id, the reverse of this method's parameter
     * order. The callback must be non-null, since it receives the error when there is no manager.
     */
    public static void queryMeshDeviceInfo(String meshId, String nodeId, ArrayList<Object> dpIds, IResultCallback callback) {
        IBlueMeshMoreManager manager = moreManager();
        if (manager == null) {
            callback.onError("NO_MESH_SERVICE", "No BLE mesh service");
        } else {
            manager.queryMeshDeviceInfo(nodeId, meshId, dpIds, callback);
        }
    }

    public static void unBindMeshSubDevice(String meshId, String devId, IResultCallback callback) {
        IBlueMeshMoreManager manager = moreManager();
        if (manager == null) {
            callback.onError("NO_MESH_SERVICE", "No BLE mesh service");
        } else {
            manager.unBindMeshSubDevice(meshId, devId, callback);
        }
    }
}
