/*
 * Cache contract for device groups keyed by a long id. Groups go in as GroupRespBean, one at a
 * time or as a list, and come back either as that raw bean or as a GroupBean, with hooks for
 * removal and teardown.
 */
package com.tuya.smart.interior.device;

import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public interface ITuyaGroupCache {
    void addGroup(GroupRespBean groupBean);

    void addGroupList(List<GroupRespBean> groups);

    List<GroupBean> getGroupList();

    GroupRespBean getGroupRespBean(long groupId);

    GroupBean getGroupBean(long groupId);

    void updateGroupCache(List<GroupRespBean> groupRespBeans);

    void onDestroy();

    void removeGroup(long groupId);
}
