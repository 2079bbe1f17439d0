/*
 * Creates a BLE-backed ITuyaDevice for a device id through the single-BLE micro service, and
 * returns null when that service is not registered.
 */
package com.tuya.smart.panel.base.action;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.ble.api.SingleBleService;
import com.tuya.smart.sdk.api.ITuyaDevice;

public class PanelBleBusiness {
    public ITuyaDevice newBleDevice(String deviceId) {
        SingleBleService singleBleService = (SingleBleService) MicroServiceManager.getInstance()
                .findServiceByInterface(SingleBleService.class.getName());
        if (null != singleBleService) {
            return (ITuyaDevice) singleBleService.getTuyaBleDevice(deviceId);
        }
        return null;
    }
}
