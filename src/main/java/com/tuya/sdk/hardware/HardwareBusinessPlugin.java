/*
 * Wires the hardware module into the plugin manager. Configuration registers one static
 * TuyaHardwareBusinessPlugin as the ITuyaHardwarePlugin service. Application start copies
 * ServiceNotification's id and notification into TransferServiceNotification.
 */
package com.tuya.sdk.hardware;

import android.app.Application;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.hardware.config.TransferServiceNotification;
import com.tuya.smart.interior.api.ITuyaHardwarePlugin;
import com.tuya.smart.sdk.constant.ServiceNotification;

public class HardwareBusinessPlugin extends PluginManager.HolderPlugin {
    /**
     * Static, so every HardwareBusinessPlugin instance registers this same service object.
     */
    private static final TuyaHardwareBusinessPlugin mPlugin = new TuyaHardwareBusinessPlugin();

    @Override
    protected void execute() {

    }

    @Override
    protected void dependency() {

    }

    @Override
    protected void configure() {
        registerService(ITuyaHardwarePlugin.class, mPlugin);
    }

    @Override
    public void initApplication(Application application) {
        TransferServiceNotification.getInstance().setNotification(ServiceNotification.getInstance().getNotificationId(), ServiceNotification.getInstance().getNotification());
    }
}
