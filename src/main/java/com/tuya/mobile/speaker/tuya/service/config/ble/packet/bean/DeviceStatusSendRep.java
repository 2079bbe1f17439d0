/*
 * Reads a device-status reply: status is true when the first body byte is 0, and an empty body
 * leaves success unset.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean;

public class DeviceStatusSendRep extends Reps {
    public boolean status;

    @Override
    public void parseRep(byte[] body){
        try {
            status = (body[0]&0xff) == 0;
            success = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
