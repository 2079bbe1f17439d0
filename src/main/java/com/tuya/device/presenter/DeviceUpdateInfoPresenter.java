/*
 * Asks the SDK's current speaker for its version, relays the resulting version event to the view,
 * and starts a system update on request. start() has to run first, because it subscribes to
 * EventBus before sending the check, so the answering event has a receiver. destroy() ends the
 * subscription.
 */
package com.tuya.device.presenter;

import com.qualerix.mobile.lib.entity.event.device.EventDeviceSysUpdate;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.sdk.QualerixMobileSDK;
import com.qualerix.mobile.sdk.bean.SDKDevice;
import com.tuya.device.iview.DeviceUpdateInfoContract;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The QUALERIX system-update page's presenter: asks the chosen speaker for its firmware, whose answer
 * comes back as EventDeviceSysUpdate, and starts the upgrade it is offered.
 */
public class DeviceUpdateInfoPresenter implements DeviceUpdateInfoContract.Presenter {
    private final DeviceUpdateInfoContract.View mView;

    public DeviceUpdateInfoPresenter(DeviceUpdateInfoContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // EventBus rejects a second registration of the same subscriber, so a repeated start()
        // checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        checkDeviceUpdate();
    }

    @Override
    public void checkDeviceUpdate() {
        SDKDevice device = QualerixMobileSDK.device.getCurrentDevice();
        // With no current device nothing is sent, and the view is told the device is offline.
        if (device == null) {
            mView.deviceOffline();
            return;
        }
        mView.onShow();
        QualerixMobileSDK.device.getVersionInfo(device.getDeviceId(), callback());
    }

    @Override
    public void updateDevice() {
        SDKDevice device = QualerixMobileSDK.device.getCurrentDevice();
        if (device == null) {
            mView.deviceOffline();
            return;
        }
        QualerixMobileSDK.device.startSystemUpdate(device.getDeviceId(), callback());
    }

    /**
     * Both requests share this callback, so a started update also reports through
     * checkUpdateSuccess or checkUpdateError; the version details themselves arrive separately as
     * an event.
     */
    private IChannelPublishCallback callback() {
        return new IChannelPublishCallback() {
            @Override
            public void onSucceed() {
                mView.checkUpdateSuccess();
            }

            @Override
            public void onFailed() {
                mView.checkUpdateError();
            }
        };
    }

    /**
     * Delivered on the main thread, so the view can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceSysUpdate(EventDeviceSysUpdate sysUpdate) {
        mView.updateInfo(sysUpdate.getDeviceId(), sysUpdate);
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }
}
