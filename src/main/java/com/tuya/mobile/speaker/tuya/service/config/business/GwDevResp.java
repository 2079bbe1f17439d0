package com.tuya.mobile.speaker.tuya.service.config.business;

/**
 * A device that a set-up token activated, as the token's device list returns it.
 */
public class GwDevResp {
    public String id;
    public String name;
    public boolean isOnline;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
