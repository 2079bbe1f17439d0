/*
 * Stand-in for the maker SDK's internal class: a group as the cloud answers it (its id and the time of the answer).
 */
package com.tuya.smart.interior.device.bean;

public class GroupRespBean {
    private long id;
    private long resptime;

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }

    public long getId() {
        return id;
    }
}
