/*
 * MVP contract for the device settings screen: the presenter renames, unbinds, factory-resets and
 * checks or runs firmware upgrades, and the view receives each outcome, plus showP and dismissP
 * around slow calls.
 */
package com.tuya.device.iview;

import com.tuya.mobile.speaker.ota.entity.UpgradeEntity;
import com.tuya.speaker.common.mvp.BasePresenter;
import com.tuya.speaker.common.mvp.BaseView;

import java.util.List;

public interface DeviceSettingContract {
    interface View extends BaseView<Presenter> {
        void setDeviceName(String deviceName);
        void updateNameSuccess(String newName);
        void updateNameFaile(String code, String error);
        void unbindSuccess();
        void unbindFaile(String code, String error);
        void onNotNeedUpgrade(List<UpgradeEntity> entities);
        void onFoundNewVersion(List<UpgradeEntity> entities);
        /**
         * Reports an upgrade type and progress value; DeviceSettingPresenter sends 100 on success
         * and 0 when an upgrade starts or is already running.
         */
        void onUpgrading(int type, int progress);
        void onUpdateCheckFail();
        void resetSuccess();

        void resetFaile();

        void showP();

        void dismissP();

        void onUpgradingFailed(String message);
    }

    interface Presenter extends BasePresenter {
        void onResume();
        void setDeviceName(String deviceName);
        void setDeviceUntied();
        void setDeviceRestore();

        void checkFirmwareVersion();
        void startOta();
    }
}
