/*
 * Exposes the hardware plugin service as a stateless facade. Each getter forwards to the matching
 * presenter's getInstance, so callers reach the hardware manager and the AP, EZ and wired
 * configuration presenters without building them.
 */
package com.tuya.sdk.hardware;

import com.tuya.sdk.hardware.presenter.TuyaApConfigImpl;
import com.tuya.sdk.hardware.presenter.TuyaEZConfigImpl;
import com.tuya.sdk.hardware.presenter.TuyaHardwareManager;
import com.tuya.sdk.hardware.presenter.TuyaWiredConfigImpl;
import com.tuya.smart.interior.api.ITuyaHardwarePlugin;
import com.tuya.smart.interior.hardware.ITuyaAPConfig;
import com.tuya.smart.interior.hardware.ITuyaEZConfig;
import com.tuya.smart.interior.hardware.ITuyaHardware;
import com.tuya.smart.interior.hardware.ITuyaWiredConfig;

public class TuyaHardwareBusinessPlugin implements ITuyaHardwarePlugin {

    @Override
    public ITuyaHardware getHardwareInstance() {
        return TuyaHardwareManager.getInstance();
    }

    @Override
    public ITuyaAPConfig getAPInstance() {
        return TuyaApConfigImpl.getInstance();
    }

    @Override
    public ITuyaEZConfig getEZInstance() {
        return TuyaEZConfigImpl.getInstance();
    }

    @Override
    public ITuyaWiredConfig getWareConfigInstance() {
        return TuyaWiredConfigImpl.getInstance();
    }
}
