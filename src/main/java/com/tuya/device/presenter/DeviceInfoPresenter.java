/*
 * Loads extended info for one device when start is called and hands it to the view together with
 * the device id. The device is first looked up in the default SDK service to learn its
 * speakerType, and that type selects the service that answers.
 */
package com.tuya.device.presenter;

import androidx.annotation.Nullable;

import com.tuya.device.iview.DeviceInfoContract;
import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.device.entity.DeviceExtInfo;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;

public class DeviceInfoPresenter implements DeviceInfoContract.Presenter {
    private String deviceId;
    private DeviceInfoContract.View mView;

    public DeviceInfoPresenter(DeviceInfoContract.View view, String deviceId) {
        this.deviceId = deviceId;
        this.mView = view;
        this.mView.setPresenter(this);
    }

    @Override
    public void start() {
        SpeakerDevice device = TuyaSpeakerSDK.getService().device.getSpeakerDevice(deviceId);
        // A device missing from the cache is reported through onNetError, the same callback used
        // when the request itself fails.
        if (device == null) {
            mView.onNetError();
            return;
        }
        TuyaSpeakerSDK.getService(device.speakerType).device.deviceExtInfo(deviceId, new ISpeakerDataCallback<DeviceExtInfo>() {
            @Override
            public void onSuccess(@Nullable DeviceExtInfo deviceExtInfo) {
                mView.deviceInfo(deviceId, deviceExtInfo);
            }

            @Override
            public void onFailed(@Nullable String code, @Nullable String error) {
                mView.onNetError();
            }
        });
    }

    @Override
    public void destroy() {

    }
}
