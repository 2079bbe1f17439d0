/*
 * Holds a multi-control group as the cloud returns it. DevMultiLinkModel gets one as the
 * multiGroup of PanelMutilGroupLinkBean (code 1005), and one as the parsed reply to a save (code
 * 1003). The fields are plain, with no checks, so after parsing any of them may be null or left at
 * its default.
 */
package com.tuya.smart.panel.base.bean;

import java.util.List;

/** A multi-control group as the cloud keeps it: id, name, whether it is on, and its switches. */
public class GroupMutilExprBean {

    private long id;
    private String groupName;
    /**
     * A Java boolean, so it reads false when the reply leaves it out. DevMultiLinkModel's enable
     * and disable calls change it in the cloud.
     */
    private boolean enabled;
    /**
     * Bound through setGroupDetail, so the list comes under the key groupDetail, not
     * groupDetailBeans as in GroupExprBean. It is null when that key is absent.
     */
    private List<GroupDetailBean> groupDetail;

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

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<GroupDetailBean> getGroupDetail() {
        return groupDetail;
    }

    public void setGroupDetail(List<GroupDetailBean> groupDetail) {
        this.groupDetail = groupDetail;
    }

    /**
     * One switch of the group. Unlike GroupExprBean.GroupDetailBean it carries the data point's
     * name (dpName) in place of switchName, so moving between the two needs that field mapped by
     * hand.
     */
    public static class GroupDetailBean {

        private long id;
        private String devId;
        private int dpId;
        private String dpName;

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

        public String getDpName() {
            return dpName;
        }

        public void setDpName(String dpName) {
            this.dpName = dpName;
        }
    }
}
