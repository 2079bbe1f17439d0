package com.tuya.smart.panel.reactnative.manager.presenter;

import android.app.Activity;

import com.tuya.smart.panel.base.presenter.RNDevicePanelPresenter;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.reactnative.config.PanelConfig;

/**
 * Makes the presenter that a panel's native modules work through: the device's presenter (a
 * group's panel presenter, RNGroupPanelPresenter, is not in this build).
 */
public class PanelManagerPresenterFactory {

    public static RNPanelPresenter getPanelPresenter(PanelConfig config, Activity activity) {
        return new RNDevicePanelPresenter(activity, config.getDeviceID(), config.isVDevice());
    }
}
