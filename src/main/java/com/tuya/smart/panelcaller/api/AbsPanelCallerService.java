package com.tuya.smart.panelcaller.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * The service that opens a device's control panel.
 */
public abstract class AbsPanelCallerService extends MicroService {

    public abstract void goPanel(Activity activity, DeviceBean bean);
}
