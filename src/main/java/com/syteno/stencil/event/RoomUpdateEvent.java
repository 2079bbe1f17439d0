/*
 * Callback contract for receiving a RoomUpdateModel through onRoomUpdate.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.bean.family.RoomUpdateModel;

public interface RoomUpdateEvent {
    void onRoomUpdate(RoomUpdateModel event);

}
