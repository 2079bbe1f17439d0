/*
 * Checked exception that carries only a message, with no cause or extra state.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.exception;

public class BleLevelException extends Exception {

    public BleLevelException(String message){
        super(message);
    }
}
