/*
 * Part of the stand-in for the maker's cloud (a server the app can't reach here): a refused call,
 * with the error code and message that the SDK hands to the app's callbacks.
 */
package com.tuya.smart.cloud;

public class CloudException extends Exception {

    public final String code;

    public CloudException(String code, String message) {
        super(message);
        this.code = code;
    }
}
