/*
 * Callback contract that hands a DevUpdateEventModel to a subscriber through its single method.
 */
package com.tuya.smart.interior.event;

public interface DevUpdateEvent {
    void onEventMainThread(DevUpdateEventModel updateEventModel);
}
