package com.tuya.smart.panel.group.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A device that a group can hold: the device, the home and room it is in, and whether it is
 * chosen for the group.
 */
public class GroupDeviceDetailBean {
    private final DeviceBean deviceBean;
    private final String belongHomeName;
    private final String belongRoomName;
    private boolean checked;

    public GroupDeviceDetailBean(DeviceBean deviceBean, String belongHomeName, String belongRoomName, boolean checked) {
        this.deviceBean = deviceBean;
        this.belongHomeName = belongHomeName;
        this.belongRoomName = belongRoomName;
        this.checked = checked;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public String getBelongHomeName() {
        return belongHomeName;
    }

    public String getBelongRoomName() {
        return belongRoomName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
