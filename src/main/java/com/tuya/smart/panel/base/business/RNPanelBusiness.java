package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.Map;

/**
 * The panel's cloud calls: the properties that a panel keeps in the cloud for its device (bizType
 * 0, the device id) or group (bizType 1, the group id), and the API calls that the panel asks for.
 */
public class RNPanelBusiness extends Business {

    public void getDeviceProperty(int bizType, String bizId, ResultListener<Map> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.panel.property.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizType", bizType);
        apiParams.putPostData("bizId", bizId);
        asyncRequest(apiParams, Map.class, listener);
    }

    public void saveDeviceProperty(int bizType, String bizId, String code, String value, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.panel.property.save", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizType", bizType);
        apiParams.putPostData("bizId", bizId);
        apiParams.putPostData("code", code);
        apiParams.putPostData("value", value);
        asyncRequestBoolean(apiParams, listener);
    }
}
