/*
 * Keeps a flag for each instance, which the is-first-show action reads and the first-show-off
 * action clears. Once cleared, it stays false for the life of the object, since no action sets it
 * back.
 */
package com.tuya.smart.jsbridge.nativecomponent.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

/**
 * Whether the page has not been shown yet: true until first_show_off.
 */
public class LifecycleStatusNativeComponent implements INativeComponent {

    private boolean mFirstShow = true;

    @Override
    public int getId() {
        return R.id.lifecycle_status_component;
    }

    @Override
    public Object doAction(HybridContext hybridContext, int actionId, Object object) {
        if (actionId == R.id.lifecycle_status_is_first_show_action) {
            // Boxed to a Boolean; every other action, first-show-off included, returns null.
            return mFirstShow;
        } else if (actionId == R.id.lifecycle_status_first_show_off_action) {
            mFirstShow = false;
        }
        return null;
    }
}
