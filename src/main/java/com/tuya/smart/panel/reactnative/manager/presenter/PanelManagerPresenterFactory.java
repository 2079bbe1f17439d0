package com.tuya.smart.panel.reactnative.manager.presenter;

import android.app.Activity;

import com.tuya.smart.panel.base.presenter.RNDevicePanelPresenter;
import com.tuya.smart.panel.base.presenter.RNGroupPanelPresenter;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.reactnative.config.PanelConfig;

/**
 * Makes the presenter that a panel's native modules work through: a group's for a panel opened
 * for a group, else the device's.
 */
public class PanelManagerPresenterFactory {

    public static RNPanelPresenter getPanelPresenter(PanelConfig config, Activity activity) {
        if (config.getGroupID() != -1L) {
            return new RNGroupPanelPresenter(activity, config.getGroupID(), config.getDeviceID());
        }
        return new RNDevicePanelPresenter(activity, config.getDeviceID(), config.isVDevice());
    }
}
