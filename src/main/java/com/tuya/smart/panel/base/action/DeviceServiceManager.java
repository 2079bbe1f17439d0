package com.tuya.smart.panel.base.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;

/**
 * Tells the device service what a panel changed: a device renamed or removed, a group renamed or
 * dissolved. Nothing is told when no device service is registered.
 */
public class DeviceServiceManager {

    private static AbsDeviceService service() {
        return (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
    }

    public static void onDeviceNameChanged(String devId, String name) {
        AbsDeviceService service = service();
        if (service != null) {
            service.onDeviceNameChanged(devId, name);
        }
    }

    public static void onDeviceRemoved(String devId) {
        AbsDeviceService service = service();
        if (service != null) {
            service.onDeviceRemoved(devId);
        }
    }

    public static void onGroupNameChanged(long groupId, String name) {
        AbsDeviceService service = service();
        if (service != null) {
            service.onGroupNameChanged(groupId, name);
        }
    }

    public static void onGroupDissolved(long groupId) {
        AbsDeviceService service = service();
        if (service != null) {
            service.onGroupDissolved(groupId);
        }
    }
}
