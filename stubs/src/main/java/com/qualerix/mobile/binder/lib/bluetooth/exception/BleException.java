/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): why a Bluetooth
 * connection or a set-up write failed.
 */
package com.qualerix.mobile.binder.lib.bluetooth.exception;

public class BleException extends Exception {
    public static final int NOT_FOUND = 100;
    public static final int NOT_CONNECTED = 101;
    public static final int BLUETOOTH_OFF = 102;
    public static final int BAD_DATA = 103;

    private final int errorCode;

    public BleException(int errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
