/*
 * Callback contract that hands a ZigbeeSubDevDpUpdateEventModel to a subscriber through one
 * method.
 */
package com.tuya.smart.interior.event;

public interface ZigbeeSubDevDpUpdateEvent {
    void onEventMainThread(ZigbeeSubDevDpUpdateEventModel model);
}
