/*
 * Wraps three server calls that all require a session: one device's info, a mesh sub-device's
 * info, and the list of third-party control entries. Each call builds ApiParams with an API name
 * and version, adds its post data, and hands it to the inherited async helpers, which report the
 * parsed result to the caller's ResultListener.
 */
package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.DevInfoBean;
import com.tuya.smart.panel.base.bean.ThirdControlInnerBean;

import java.util.ArrayList;

public class PanelMoreBusiness extends Business {

    public static final String TAG = "PanelMoreBusiness";

    public void queryDevInfo(String devId, ResultListener<DevInfoBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, DevInfoBean.class, listener);
    }

    /**
     * Unlike queryDevInfo, this lookup needs both the mesh id and the device id in the post data.
     */
    public void queryMeshSubDevInfo(String meshId, String devId, ResultListener<DevInfoBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.sub.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId", meshId);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, DevInfoBean.class, listener);
    }

    /**
     * Sends no post data, and the reply is parsed as an array of ThirdControlInnerBean rather than
     * as a single object.
     */
    public void queryThirdControlList(ResultListener<ArrayList<ThirdControlInnerBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.third.party.app.info", "2.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdControlInnerBean.class, listener);
    }

}
