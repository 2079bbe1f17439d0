/*
 * Shows or hides the shared loading dialog through ProgressUtil for the display action. This
 * happens only when a container exists, has page loading enabled, and there is a current activity.
 * Boolean.TRUE shows the dialog on that activity, and any other object hides it. Every action
 * returns null.
 */
package com.tuya.smart.jsbridge.nativecomponent.core;

import android.app.Activity;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.ContainerInstance;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.utils.ProgressUtil;

/**
 * The loading spinner while a page loads, where the container enables it.
 */
public class PageLoadingNativeComponent implements INativeComponent {

    @Override
    public int getId() {
        return R.id.pageloading_component;
    }

    @Override
    public Object doAction(HybridContext hybridContext, int actionId, Object object) {
        ContainerInstance container = hybridContext.getContainerInstance();
        Activity activity = hybridContext.getCurrentActivity();
        // Any other action id, and any display request that fails one of these checks, leaves the
        // spinner as it is.
        if (actionId == R.id.pageloading_display_action && container != null && container.isEnablePageLoading() && activity != null) {
            if (Boolean.TRUE.equals(object)) {
                ProgressUtil.showLoading(activity, null);
            } else {
                ProgressUtil.hideLoading();
            }
        }
        return null;
    }
}
