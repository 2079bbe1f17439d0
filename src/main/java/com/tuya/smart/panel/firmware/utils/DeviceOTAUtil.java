package com.tuya.smart.panel.firmware.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Where each device's firmware update stands, by device id, while the app runs: the download's
 * progress ("42") or "installing".
 */
public class DeviceOTAUtil {

    public static Map<String, String> otaStateMap = new HashMap<>();
}
