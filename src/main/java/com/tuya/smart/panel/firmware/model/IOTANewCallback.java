/*
 * View callbacks that OTAPresenter drives: the check result or an update already running, a failed
 * check, and the upgrade's progress, success or failure for a module type.
 */
package com.tuya.smart.panel.firmware.model;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

public interface IOTANewCallback {

    interface IOTANewView {
        void showOTAInfo(List<UpgradeInfoBean> upgradeInfoList, boolean hasNewVersion);

        void onUpdating(List<UpgradeInfoBean> upgradeInfos);

        void onCheckInfoFailed(String code, String error);

        void onProgress(int type, int progress);

        void onSuccess(int type);

        void onFailed(int type, String code, String error);
    }
}
