/*
 * Callback that receives each ScanDeviceBean reported while a device scan runs.
 */
package com.tuya.mobile.speaker.config.response;

import androidx.annotation.Keep;

import com.tuya.mobile.speaker.config.entity.ScanDeviceBean;

@Keep
public interface LeScanResponse {

    void onNewDeviceFound(ScanDeviceBean deviceBean);
}
