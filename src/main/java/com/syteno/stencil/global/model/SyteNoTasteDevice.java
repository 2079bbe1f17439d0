package com.syteno.stencil.global.model;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The virtual (try-out) devices whose panels open without hardware, by device id. This app adds
 * none, so a virtual panel finds no device here.
 */
public class SyteNoTasteDevice {

    private static final SyteNoTasteDevice INSTANCE = new SyteNoTasteDevice();

    private final Map<String, DeviceBean> mDevices = new ConcurrentHashMap<>();

    public static SyteNoTasteDevice getInstance() {
        return INSTANCE;
    }

    public DeviceBean getDev(String devId) {
        return devId == null ? null : mDevices.get(devId);
    }
}
