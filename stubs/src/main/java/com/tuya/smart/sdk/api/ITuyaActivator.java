/*
 * Stand-in for the maker SDK's handle on one device activation: started, stopped, released.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaActivator {
    void start();

    void stop();

    void onDestroy();
}
