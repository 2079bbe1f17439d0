/*
 * Wraps two device-upgrade cloud calls. Each method builds an ApiParams for a fixed API name at
 * version 1.0 and puts the device id in the POST data. Confirmation also adds the upgrade type.
 * The inherited async helper then sends the request and reports back through the caller's
 * listener.
 */
package com.tuya.mobile.speaker.tuya.service.ota.business;

import com.tuya.mobile.speaker.ota.entity.UpgradeEntity;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

public class OtaBusiness extends Business {

    private static final String TUYA_M_DEVICE_UPGRADE_CONFIRM="tuya.m.device.upgrade.confirm";
    private static final String TUYA_M_DEVICE_UPGRADE_INFO="tuya.m.device.upgrade.info";


    public void confirmUpgrade(String devId,int upDateType, Business.ResultListener<Boolean> listener){
        ApiParams apiParams = new ApiParams(TUYA_M_DEVICE_UPGRADE_CONFIRM, "1.0");
        apiParams.putPostData("devId",devId);
        apiParams.putPostData("type",upDateType);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void getUpgradeInfo(String devId,Business.ResultListener<ArrayList<UpgradeEntity>> listener){
        ApiParams apiParams = new ApiParams(TUYA_M_DEVICE_UPGRADE_INFO, "1.0");
        apiParams.putPostData("devId",devId);
        // The list variant parses the response as a list of UpgradeEntity rather than as a single
        // object.
        asyncArrayList(apiParams, UpgradeEntity.class, listener);
    }
}
