/*
 * Holds the sync-control groups and the ungrouped devices that a sync-control screen lists, along
 * with flags marking the current device and group. clone produces a deep copy: both lists are new,
 * each group is cloned along with its member list, and each device is cloned. Because DeviceInfo
 * holds only strings and booleans, its field-by-field clone shares nothing that can change, so
 * toggling a flag on a clone never reaches the original.
 */
package com.tuya.smart.panel.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What a device can be sync-controlled with: the sync-control groups of its home (mcGroups) and
 * the home's devices in no group (deviceList). currentDev marks the item checked on the screen.
 * clone copies the lists and their items, so a clone keeps the state it was taken in.
 */
public class DeviceSyncControlBean implements Cloneable {

    /**
     * Both lists start empty, so the getters return null only after a setter has been given null.
     */
    private List<GroupInfo> mcGroups = new ArrayList<>();
    private List<DeviceInfo> deviceList = new ArrayList<>();

    public List<GroupInfo> getMcGroups() {
        return mcGroups;
    }

    /**
     * Stores the list as given, so later changes the caller makes to it show here too.
     */
    public void setMcGroups(List<GroupInfo> mcGroups) {
        this.mcGroups = mcGroups;
    }

    public List<DeviceInfo> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceInfo> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the field references, so both lists still point at the originals
        // until they are replaced below.
        DeviceSyncControlBean bean = (DeviceSyncControlBean) super.clone();
        // Both lists must be non-null here, since the loops iterate them directly.
        bean.mcGroups = new ArrayList<>();
        for (GroupInfo groupInfo : mcGroups) {
            bean.mcGroups.add((GroupInfo) groupInfo.clone());
        }
        bean.deviceList = new ArrayList<>();
        for (DeviceInfo deviceInfo : deviceList) {
            bean.deviceList.add((DeviceInfo) deviceInfo.clone());
        }
        return bean;
    }

    /** A sync-control group: its devices, whether the device is in it, whether all others are of other homes. */
    public static class GroupInfo implements Cloneable {
        private long id;
        private boolean currentGroup;
        private boolean allOthersFamily;
        /**
         * Kept apart from currentGroup and from each member's own currentDev; nothing in this
         * class keeps them consistent.
         */
        private boolean currentDev;
        private List<DeviceInfo> groupDetail = new ArrayList<>();

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public boolean isCurrentGroup() {
            return currentGroup;
        }

        public void setCurrentGroup(boolean currentGroup) {
            this.currentGroup = currentGroup;
        }

        public boolean isAllOthersFamily() {
            return allOthersFamily;
        }

        public void setAllOthersFamily(boolean allOthersFamily) {
            this.allOthersFamily = allOthersFamily;
        }

        public boolean isCurrentDev() {
            return currentDev;
        }

        public void setCurrentDev(boolean currentDev) {
            this.currentDev = currentDev;
        }

        public List<DeviceInfo> getGroupDetail() {
            return groupDetail;
        }

        public void setGroupDetail(List<DeviceInfo> groupDetail) {
            this.groupDetail = groupDetail;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            GroupInfo group = (GroupInfo) super.clone();
            // A null member list stays null in the clone; otherwise each member is cloned, so
            // changing a flag on the copy leaves the original untouched.
            if (groupDetail != null) {
                group.groupDetail = new ArrayList<>();
                for (DeviceInfo deviceInfo : groupDetail) {
                    group.groupDetail.add((DeviceInfo) deviceInfo.clone());
                }
            }
            return group;
        }
    }

    /**
     * One device row. Every field is a string or a boolean, so the plain super.clone below already
     * gives an independent copy.
     */
    public static class DeviceInfo implements Cloneable {
        private String devId;
        private String name;
        private String devName;
        private String iconUrl;
        private boolean currentDev;

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDevName() {
            return devName;
        }

        public void setDevName(String devName) {
            this.devName = devName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public boolean isCurrentDev() {
            return currentDev;
        }

        public void setCurrentDev(boolean currentDev) {
            this.currentDev = currentDev;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }
}
