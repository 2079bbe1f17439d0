/*
 * Stand-in for the maker SDK's event-bus subscriber of a group's data-point updates.
 */
package com.tuya.sdk.device.event;

public interface GroupDpsUpdateEvent {
    void onEventMainThread(GroupDpsUpdateEventModel event);
}
