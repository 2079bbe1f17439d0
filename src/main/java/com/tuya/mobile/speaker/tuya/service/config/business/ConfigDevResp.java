/*
 * Holds the parsed reply of the device-list-by-token request, with failed devices and successful
 * ones kept in separate lists; @Keep stops code shrinking from removing or renaming it, so
 * reflective parsing can find its fields.
 */
package com.tuya.mobile.speaker.tuya.service.config.business;

import androidx.annotation.Keep;

import com.tuya.smart.android.config.bean.ConfigErrorRespBean;

import java.util.ArrayList;

@Keep
public class ConfigDevResp {
    /**
     * Both lists stay null until set, and the getters hand back the stored list itself.
     */
    private ArrayList<ConfigErrorRespBean> errorDevices;
    private ArrayList<GwDevResp> successDevices;

    public ArrayList<ConfigErrorRespBean> getErrorDevices() {
        return errorDevices;
    }

    public void setErrorDevices(ArrayList<ConfigErrorRespBean> errorDevices) {
        this.errorDevices = errorDevices;
    }

    public ArrayList<GwDevResp> getSuccessDevices() {
        return successDevices;
    }

    public void setSuccessDevices(ArrayList<GwDevResp> successDevices) {
        this.successDevices = successDevices;
    }
}
