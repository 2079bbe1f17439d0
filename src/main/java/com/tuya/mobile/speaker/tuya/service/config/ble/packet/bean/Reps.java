package com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean;

/**
 * The body of a device's reply; success says whether it parsed. A code without its own reply type
 * keeps this plain one, which never succeeds.
 */
public class Reps {
    public boolean success;

    public boolean success() {
        return success;
    }

    public void parseRep(byte[] body) {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{success=" + success + '}';
    }
}
