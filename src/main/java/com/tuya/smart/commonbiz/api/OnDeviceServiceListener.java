/*
 * Callback contract for device and group events: additions, removals and renames, plus changes to
 * shared devices, groups or families. Devices are identified by String ids and groups by long ids.
 */
package com.tuya.smart.commonbiz.api;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public interface OnDeviceServiceListener {

    void onGroupAdd(long groupId);

    void onDeviceAdd(String devId);

    void onGroupDissolved(long groupId);

    void onDeviceRemoved(String devId);

    void onShareDeviceChanged(List<DeviceBean> devs);

    void onShareGroupChanged(List<GroupBean> groups);

    void onShareFamilyRemoved();

    void onDeviceNameChanged(String devId, String name);

    void onGroupNameChanged(long groupId, String name);

}
