package com.syteno.stencil.bean;

/** A room tab of a device list: the room's id (-1 for all devices) and name. */
public class RoomUIBean {

    private long roomId;
    private String name;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
