/*
 * Checked exception that carries only a message, with no cause or extra state.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.exception;

public class BleConnectionException extends Exception {

    public BleConnectionException(String message){
        super(message);
    }
}
