/*
 * Stand-in for the maker SDK's internal class: a device as the cloud answers it (the time of the answer).
 */
package com.tuya.smart.interior.device.bean;

public class DeviceRespBean {
    private long resptime;

    public void setResptime(long resptime) {
        this.resptime = resptime;
    }
}
