/*
 * MVP contract for a device update screen: the presenter checks for and starts a system update,
 * and the view hears update info, check results or that the device is offline.
 */
package com.tuya.device.iview;

import com.qualerix.mobile.lib.entity.event.device.EventDeviceSysUpdate;
import com.tuya.speaker.common.mvp.BasePresenter;
import com.tuya.speaker.common.mvp.BaseView;

public interface DeviceUpdateInfoContract {
    interface View extends BaseView<Presenter> {
        void updateInfo(String deviceId, EventDeviceSysUpdate info);

        void onShow();

        void checkUpdateError();

        void checkUpdateSuccess();

        void deviceOffline();
    }

    interface Presenter extends BasePresenter {
        void updateDevice();
        void checkDeviceUpdate();
    }
}
