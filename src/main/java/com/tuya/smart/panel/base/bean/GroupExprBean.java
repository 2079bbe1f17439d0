package com.tuya.smart.panel.base.bean;

import java.util.List;

/**
 * A multi-control group as the link screen saves it: its id (0 for a new one), name, type and the
 * linked switches (none to empty the group).
 */
public class GroupExprBean {

    private long id;
    private String groupName;
    private int groupType;
    private List<GroupDetailBean> groupDetailBeans;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public List<GroupDetailBean> getGroupDetailBeans() {
        return groupDetailBeans;
    }

    public void setGroupDetailBeans(List<GroupDetailBean> groupDetailBeans) {
        this.groupDetailBeans = groupDetailBeans;
    }

    /** One linked switch: a device's switch data point, its name and its id in the group (0 when new). */
    public static class GroupDetailBean {

        private long id;
        private String devId;
        private int dpId;
        private String switchName;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getDevId() {
            return devId;
        }

        public void setDevId(String devId) {
            this.devId = devId;
        }

        public int getDpId() {
            return dpId;
        }

        public void setDpId(int dpId) {
            this.dpId = dpId;
        }

        public String getSwitchName() {
            return switchName;
        }

        public void setSwitchName(String switchName) {
            this.switchName = switchName;
        }
    }
}
