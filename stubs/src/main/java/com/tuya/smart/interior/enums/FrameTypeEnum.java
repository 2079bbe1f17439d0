/*
 * Stand-in for the maker SDK's internal LAN frame types that the set-up sends to a gateway.
 */
package com.tuya.smart.interior.enums;

public enum FrameTypeEnum {
    ACTIVE(1), AP_CONFIG(2), ENABLE_WIFI(3);

    private final int type;

    FrameTypeEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
