/*
 * Stand-in for the maker SDK's internal class: a group as the cloud answers it (its id).
 */
package com.tuya.smart.interior.device.bean;

public class GroupRespBean {
    private long id;

    public long getId() {
        return id;
    }
}
