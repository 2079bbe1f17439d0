package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.ThirdControlBean;

import java.util.List;

/**
 * A device's "more" screen also shows the third-party controls that the device supports.
 */
public interface IPanelMoreExtensionView {

    void showAvailableThirdControl(List<ThirdControlBean> availableControl);
}
