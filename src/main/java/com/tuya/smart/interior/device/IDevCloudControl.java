/*
 * Contract for sending data points to a device through the cloud. sendCommand and queryCameraData
 * take the dps as a LinkedHashMap, so the order of entries is kept, and report through
 * IResultCallback. sendByHttp takes an API name, version and request body instead, and onDestroy
 * is the teardown hook.
 */
package com.tuya.smart.interior.device;

import com.tuya.smart.interior.device.confusebean.SandO;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.LinkedHashMap;

public interface IDevCloudControl {

    void queryCameraData(String devId, LinkedHashMap<String, Object> dps, SandO sandO, IResultCallback
            callback);

    void sendCommand(String devId, LinkedHashMap<String, Object> dps, String cmd, int srcs, String userId, SandO
            sandO, IResultCallback callback);

    void onDestroy();
    void sendByHttp(String devId, String apiName, String apiVersion, String requestBody, IResultCallback callback);
}
