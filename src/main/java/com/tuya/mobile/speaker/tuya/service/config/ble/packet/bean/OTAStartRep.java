package com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean;

/**
 * The reply to an OTA start: 0 when the device takes the upgrade.
 */
public class OTAStartRep extends Reps {
    public int type;

    @Override
    public void parseRep(byte[] body) {
        try {
            type = body[0] & 0xff;
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
