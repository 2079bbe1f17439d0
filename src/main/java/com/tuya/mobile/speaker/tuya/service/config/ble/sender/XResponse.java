/*
 * Callback for a request's outcome, invoked on the main thread by XRequest.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.sender;

public interface XResponse {

    void onCommandSuccess();

    void onError(Exception e);
}
