/*
 * Stand-in for the maker SDK's group cache: it keeps the groups that the cloud answered; their
 * beans are those of the home data (TuyaDataManager).
 */
package com.tuya.sdk.device.cache;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.device.ITuyaGroupCache;
import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TuyaGroupCache implements ITuyaGroupCache {

    private static final TuyaGroupCache INSTANCE = new TuyaGroupCache();

    private final Map<Long, GroupRespBean> groups = new ConcurrentHashMap<>();

    public static TuyaGroupCache getInstance() {
        return INSTANCE;
    }

    @Override
    public void addGroup(GroupRespBean groupBean) {
        groups.put(groupBean.getId(), groupBean);
    }

    @Override
    public void addGroupList(List<GroupRespBean> groups) {
        for (GroupRespBean group : groups) {
            addGroup(group);
        }
    }

    @Override
    public List<GroupBean> getGroupList() {
        List<GroupBean> list = new ArrayList<>();
        for (long groupId : groups.keySet()) {
            GroupBean bean = getGroupBean(groupId);
            if (bean != null) {
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public GroupRespBean getGroupRespBean(long groupId) {
        return groups.get(groupId);
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        return groups.containsKey(groupId) ? TuyaHomeSdk.getDataInstance().getGroupBean(groupId) : null;
    }

    @Override
    public void updateGroupCache(List<GroupRespBean> groupRespBeans) {
        groups.clear();
        addGroupList(groupRespBeans);
    }

    @Override
    public void onDestroy() {
        groups.clear();
    }

    @Override
    public void removeGroup(long groupId) {
        groups.remove(groupId);
    }
}
