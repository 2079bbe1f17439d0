package com.tuya.smart.statsdk.utils;

import java.util.UUID;

public class TuyaUUID {

    /**
     * A random id of 32 hex digits.
     */
    public static String createUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
