/*
 * Stand-in for the maker SDK's sharing cloud calls, sent to the cloud stand-in (which answers them
 * in cloud/ShareApis: it shares no device with another account).
 */
package com.tuya.sdk.personal.business;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.personal.bean.AddShareInfoBean;
import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.sdk.personal.bean.UserReceivedShareBean;
import com.tuya.sdk.personal.bean.UserReceivedShareInfoBean;
import com.tuya.sdk.personal.bean.UserShareInfoBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.bean.DeviceType;
import com.tuya.smart.home.sdk.bean.PersonBean;
import com.tuya.smart.home.sdk.bean.SharerInfoBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.device.bean.GroupRespBean;

import java.util.ArrayList;
import java.util.List;

public class ShareBusiness extends Business {

    /** The call with its post data as key-value pairs. */
    private static ApiParams params(String api, Object... keyValues) {
        ApiParams params = new ApiParams(api, "1.0");
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            params.putPostData((String) keyValues[i], value instanceof List ? JSON.toJSONString(value) : value);
        }
        params.setSessionRequire(true);
        return params;
    }

    public void removeUserShare(long relationId, ResultListener<Boolean> listener) {
        asyncRequestBoolean(params("share.relation.remove", "relationId", relationId), listener);
    }

    public void removeReceivedUserShare(long relationId, ResultListener<Boolean> listener) {
        asyncRequestBoolean(params("share.relation.remove", "relationId", relationId), listener);
    }

    public void addDeviceShareByIntervalTime(long relationId, String schemaCode, long startTime, long endTime, ResultListener<Boolean> listener) {
        asyncRequestBoolean(params("share.relation.period", "relationId", relationId, "schemaCode", schemaCode, "startTime", startTime, "endTime", endTime), listener);
    }

    public void addMeshShareByIntervalTime(long relationId, String schemaCode, long startTime, long endTime, ResultListener<Boolean> listener) {
        addDeviceShareByIntervalTime(relationId, schemaCode, startTime, endTime, listener);
    }

    public void addDevShare(String devId, long memberId, ResultListener<Boolean> listener) {
        addShare_3(memberId, java.util.Collections.singletonList(devId), listener);
    }

    public void addShare_3(long memberId, List<String> devIds, ResultListener<Boolean> listener) {
        asyncRequestBoolean(params("share.devices.add", "memberId", memberId, "devIds", devIds), listener);
    }

    public void removeDevShare(String devId, long relationId, ResultListener<Boolean> listener) {
        asyncRequestBoolean(params("share.relation.remove", "devId", devId, "relationId", relationId), listener);
    }

    public void addMeshShare(String meshId, long memberId, ResultListener<Boolean> listener) {
        asyncRequestBoolean(params("share.devices.add", "meshId", meshId, "memberId", memberId), listener);
    }

    public void removeMeshShare(String meshId, long relationId, ResultListener<Boolean> listener) {
        asyncRequestBoolean(params("share.relation.remove", "meshId", meshId, "relationId", relationId), listener);
    }

    public void removeDevShare_2(String devId, ResultListener<Boolean> listener) {
        asyncRequestBoolean(params("share.received.remove", "devId", devId), listener);
    }

    public void addShareUserForDevs_2(long countryId, String cellPhone, String email, List<String> devIds, ResultListener<AddShareInfoBean> listener) {
        addShare_2(countryId, cellPhone, email, devIds, null, null, false, listener);
    }

    public void addShare_2(long countryId, String cellPhone, String account, List<String> devIds, List<String> groupIds, List<String> meshIds, boolean needSmsVerification, ResultListener<AddShareInfoBean> listener) {
        asyncRequest(params("share.devices.add", "countryCode", countryId, "mobile", cellPhone, "account", account,
                "devIds", devIds, "groupIds", groupIds, "meshIds", meshIds, "sms", needSmsVerification), AddShareInfoBean.class, listener);
    }

    public void queryDevShareUserList(String devId, ResultListener<ArrayList<DevShareUserBean>> listener) {
        asyncArrayList(params("share.device.users", "devId", devId), DevShareUserBean.class, listener);
    }

    public void getUserShareInfo(long relationId, ResultListener<UserShareInfoBean> listener) {
        asyncRequest(params("share.relation.get", "relationId", relationId), UserShareInfoBean.class, listener);
    }

    public void getReceivedShareInfo(long relationId, ResultListener<UserReceivedShareInfoBean> listener) {
        asyncRequest(params("share.relation.get", "relationId", relationId), UserReceivedShareInfoBean.class, listener);
    }

    public void queryUserShareList(long homeId, ResultListener<ArrayList<PersonBean>> listener) {
        asyncArrayList(params("share.home.users", "homeId", homeId), PersonBean.class, listener);
    }

    public void queryShareReceivedUserList(ResultListener<ArrayList<UserReceivedShareBean>> listener) {
        asyncArrayList(params("share.received.list"), UserReceivedShareBean.class, listener);
    }

    public void queryShareDevFromInfo(String devId, ResultListener<SharerInfoBean> listener) {
        asyncRequest(params("share.received.sharer", "devId", devId), SharerInfoBean.class, listener);
    }

    public void renameShareUsername(long relationId, String name, ResultListener<Boolean> listener) {
        asyncRequestBoolean(params("share.relation.rename", "relationId", relationId, "name", name), listener);
    }

    public void renameRecevivedShareUsername(long relationId, String name, ResultListener<Boolean> listener) {
        asyncRequestBoolean(params("share.relation.rename", "relationId", relationId, "name", name), listener);
    }

    public void setShareFuture(long relationId, boolean value, ResultListener<Boolean> listener) {
        asyncRequestBoolean(params("share.relation.future", "relationId", relationId, "future", value), listener);
    }

    public void getSharedList(ResultListener<ArrayList<DeviceRespBean>> listener) {
        asyncArrayList(params("share.received.list"), DeviceRespBean.class, listener);
    }

    public void getGroupShareList(ResultListener<ArrayList<GroupRespBean>> listener) {
        asyncArrayList(params("share.received.list"), GroupRespBean.class, listener);
    }

    public void inviteShareDev(String devId, DeviceType type, String countryCode, String account, ResultListener<Integer> listener) {
        asyncRequest(params("share.devices.add", "devIds", java.util.Collections.singletonList(devId), "countryCode", countryCode, "account", account), Integer.class, listener);
    }

    public void acceptSharing(int relationId, ResultListener<Boolean> listener) {
        asyncRequestBoolean(params("share.relation.accept", "relationId", relationId), listener);
    }
}
