package com.tuya.smart.panelcaller.api;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * The service that opens a device's or a group's control panel.
 */
public abstract class AbsPanelCallerService extends MicroService {

    public abstract void goPanel(Activity activity, DeviceBean bean);

    public abstract void goPanel(Activity activity, DeviceBean bean, Bundle mBundle);

    public abstract void goPanel(Activity activity, DeviceBean bean, Bundle mBundle, Bundle extroBundle);

    public abstract void goPanel(Activity activity, GroupBean bean, boolean isAdmin);

    public abstract void goPanel(Activity activity, GroupBean bean, boolean isAdmin, Bundle mBundle);

    public abstract void goPanel(Activity activity, GroupBean bean, boolean isAdmin, Bundle mBundle, Bundle extroBundle);

    public abstract void goPanelWithCheckAndTip(Activity activity, String devId);

    public abstract void goPanelWithCheckAndTip(Activity activity, long groupId, boolean isAdmin);

    public abstract void cancel();

    public abstract void registerPanelOpenListener(OnPanelOpenListener onPanelOpenListener);

    public abstract void unregisterPanelOpenListener(OnPanelOpenListener onPanelOpenListener);
}
