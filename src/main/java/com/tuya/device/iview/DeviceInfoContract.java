/*
 * MVP contract for a device-information screen: the presenter delivers a device's extended info
 * with its id, or reports failure through onNetError.
 */
package com.tuya.device.iview;

import com.tuya.mobile.speaker.device.entity.DeviceExtInfo;
import com.tuya.speaker.common.mvp.BasePresenter;
import com.tuya.speaker.common.mvp.BaseView;

public interface DeviceInfoContract {
    interface View extends BaseView<Presenter> {
        void deviceInfo(String deviceId, DeviceExtInfo deviceExtInfo);
        void onNetError();
    }

    interface Presenter extends BasePresenter {
    }
}
