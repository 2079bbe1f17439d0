/*
 * Stand-in for the maker SDK's handle on one device group: dp commands go to the group's devices
 * through the cloud stand-in; its listener hears what the group's devices report and what
 * changes the group (renamed, devices changed, dissolved).
 */
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudException;
import com.tuya.smart.cloud.CloudGroups;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TuyaGroup implements ITuyaGroup {

    private final long groupId;
    private Cloud.AppChannel channel;
    private CloudGroups.Listener groupListener;

    TuyaGroup(long groupId) {
        this.groupId = groupId;
    }

    private boolean member(String devId) {
        com.tuya.smart.sdk.bean.GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        return bean != null && bean.getDevIds().contains(devId);
    }

    @Override
    public void registerGroupListener(IGroupListener listener) {
        onDestroy();
        channel = new Cloud.AppChannel() {
            @Override
            public void onMessage(String devId, int protocol, JSONObject data, String dataId) {
            }

            @Override
            public void onDpUpdate(String devId, String dpsJson) {
                if (member(devId)) {
                    listener.onDpUpdate(groupId, dpsJson);
                }
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        };
        groupListener = new CloudGroups.Listener() {
            @Override
            public void onGroupRemoved(long id) {
                if (id == groupId) {
                    listener.onGroupRemoved(id);
                }
            }

            @Override
            public void onGroupInfoUpdate(long id) {
                if (id == groupId) {
                    listener.onGroupInfoUpdate(id);
                }
            }
        };
        Cloud.get().addChannel(channel);
        CloudGroups.get().addListener(groupListener);
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        Map<String, Object> post = new HashMap<>();
        post.put("dps", dps);
        call("group.dps.publish", post, callback);
    }

    /** The devices here are on the phone's network whenever they are online, so both ways reach them alike. */
    @Override
    public void publishDps(String dps, TYDevicePublishModeEnum mode, IResultCallback callback) {
        publishDps(dps, callback);
    }

    @Override
    public void renameGroup(String name, IResultCallback callback) {
        Map<String, Object> post = new HashMap<>();
        post.put("name", name);
        call("group.rename", post, callback);
    }

    @Override
    public void updateDeviceList(List<String> devIds, IResultCallback callback) {
        Map<String, Object> post = new HashMap<>();
        post.put("devIds", JSON.toJSONString(devIds));
        call("group.devices.update", post, callback);
    }

    @Override
    public void dismissGroup(IResultCallback callback) {
        call("group.dismiss", new HashMap<>(), callback);
    }

    private void call(String api, Map<String, Object> post, IResultCallback callback) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        post.put("groupId", groupId);
        try {
            Cloud.get().call(api, post, true, user == null ? null : user.getSid());
            if (callback != null) {
                Cloud.get().post(callback::onSuccess);
            }
        } catch (CloudException e) {
            if (callback != null) {
                Cloud.get().post(() -> callback.onError(e.code, e.getMessage()));
            }
        }
    }

    @Override
    public void onDestroy() {
        if (channel != null) {
            Cloud.get().removeChannel(channel);
            CloudGroups.get().removeListener(groupListener);
            channel = null;
            groupListener = null;
        }
    }
}
