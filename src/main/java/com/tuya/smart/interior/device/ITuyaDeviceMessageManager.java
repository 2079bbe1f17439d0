/*
 * Contract with one method, registerDpListener, which takes no arguments and returns nothing.
 */
package com.tuya.smart.interior.device;

public interface ITuyaDeviceMessageManager {

    void registerDpListener();



}
