package com.tuya.smart.panel.firmware.utils;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

/**
 * Firmware helpers: an offered upgrade of kind 2 is forced, so the device can't be used without it.
 */
public class FirmwareUtils {

    public static boolean isHardwareForced(UpgradeInfoBean upgradeInfoBean) {
        return upgradeInfoBean.getUpgradeStatus() == 1 && upgradeInfoBean.getUpgradeType() == 2;
    }
}
