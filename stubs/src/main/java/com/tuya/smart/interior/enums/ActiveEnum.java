/*
 * Stand-in for the maker SDK's internal activation state of a gateway found on the local network.
 */
package com.tuya.smart.interior.enums;

public enum ActiveEnum {
    UNACTIVE(0);

    private final int type;

    ActiveEnum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
