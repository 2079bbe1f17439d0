/*
 * Static helpers with no shared state: one opens the "FEEDBACK_LIST" route with the device id as
 * the "devId" extra, one picks the device a group's panel uses, and one reports the phone's
 * current connection as a string.
 */
package com.tuya.smart.panel.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Panel helpers: the feedback screen for a device, a group's device record, the phone's network.
 */
public class PanelUtils {

    public static void gotoFeedbackActivity(Context context, String devId) {
        Bundle bundle = new Bundle();
        bundle.putString("devId", devId);
        UrlRouter.execute(UrlRouter.makeBuilder(context, "FEEDBACK_LIST", bundle));
    }

    /** A group's panel works on its first device. */
    public static DeviceBean getDeviceBeanInstance(GroupBean groupBean) {
        List<DeviceBean> devices = groupBean.getDeviceBeans();
        // A null list and an empty list both give null, so callers must handle a group that has no
        // devices.
        return devices == null || devices.isEmpty() ? null : devices.get(0);
    }

    /** "WIFI", "MOBILE" or "NONE". */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) MicroContext.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, so the result is
        // "NONE" instead of a crash.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Every connected type other than Wi-Fi, such as Ethernet, is reported as "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }
}
