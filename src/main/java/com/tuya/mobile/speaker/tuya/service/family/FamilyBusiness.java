/*
 * Builds two cloud requests that need a session and link devices to families. One finds the family
 * of a device id and parses a FamilyBean; the other lists a family's devices by homeId as
 * FamilyDeviceBean entries.
 */
package com.tuya.mobile.speaker.tuya.service.family;

import com.tuya.mobile.speaker.family.entity.FamilyBean;
import com.tuya.mobile.speaker.family.entity.FamilyDeviceBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

public class FamilyBusiness extends Business {

    private static final String TUYA_M_VOICETUBE_GET_HOME = "tuya.m.voicetube.get.home";
    private static final String TUYA_M_VOICETUBE_GET_DEVICES = "tuya.m.voicetube.get.devices";

    public void getFamilyByDevice(String devId, Business.ResultListener<FamilyBean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_M_VOICETUBE_GET_HOME, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, FamilyBean.class, listener);
    }


    public void getDeviceListByFamily(String homeId,boolean needStatements, Business.ResultListener<ArrayList<FamilyDeviceBean>> listener) {
        ApiParams apiParams = new ApiParams(TUYA_M_VOICETUBE_GET_DEVICES, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("homeId", homeId);
        // The flag is sent as a boolean post value and passed through unchanged from the caller.
        apiParams.putPostData("needStatements", needStatements);
        asyncArrayList(apiParams, FamilyDeviceBean.class, listener);
    }
}
