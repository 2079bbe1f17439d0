/*
 * Reads a pair reply into bindStatus from its first byte; an empty body throws inside the try and
 * leaves success unset.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean;

public class PairRep  extends Reps {
    public boolean bindStatus; // true when the status byte is 0 or 2

    @Override
    public void parseRep(byte[] body) {
        try {
            bindStatus = (body[0] & 0xff) == 0 || (body[0] & 0xff) == 2;
            success = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
