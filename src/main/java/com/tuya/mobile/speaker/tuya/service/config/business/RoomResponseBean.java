package com.tuya.mobile.speaker.tuya.service.config.business;

/**
 * A room of a home as the location API returns it.
 */
public class RoomResponseBean {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
