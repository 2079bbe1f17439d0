/*
 * Callback contract that hands a DeviceUpdateEventModel to a subscriber through its single method.
 */
package com.tuya.smart.interior.event;

public interface DeviceUpdateEvent {
    void onEventMainThread(DeviceUpdateEventModel model);
}
