package com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean;

/**
 * The reply to an OTA file description: 0 when the device takes the file.
 */
public class OTAFileRep extends Reps {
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
