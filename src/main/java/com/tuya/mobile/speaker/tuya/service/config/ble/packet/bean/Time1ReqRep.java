/*
 * Marks a first time-request message as parsed without reading any of its body.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean;

public class Time1ReqRep extends Reps {
    @Override
    public void parseRep(byte[] body) {
        success = true;
    }
}
