/*
 * Stand-in for the maker SDK's device-sharing face that its share model implements.
 */
package com.tuya.sdk.personal.model;

import com.tuya.smart.home.sdk.bean.DeviceType;
import com.tuya.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.ShareIdBean;

import java.util.List;

public interface ITuyaDeviceShare {
    void onDestroy();

    void removeUserShare(long relationId, IResultCallback callback);

    void removeReceivedUserShare(long relationId, IResultCallback callback);

    void addDeviceShareByIntervalTime(long relationId, String schemaCode, long startTime, long endTime, IResultCallback callback);

    void addMeshShareByIntervalTime(long relationId, String schemaCode, long startTime, long endTime, IResultCallback callback);

    void addDevShare(String devId, long memberId, IResultCallback callback);

    void addBatchDevShare(long memberId, List<String> devIds, IResultCallback callback);

    void removeDevShare(String devId, long relationId, IResultCallback callback);

    void addMeshShare(String meshId, long memberId, IResultCallback callback);

    void removeMeshShare(String meshId, long relationId, IResultCallback callback);

    void removeReceivedDevShare(String devId, IResultCallback callback);

    void addShareUserForDevs(long countryId, String cellPhone, String email, List<String> devIds, ITuyaResultCallback<SharedUserInfoBean> callback);

    void queryDevShareUserList(String devId, ITuyaResultCallback<List<SharedUserInfoBean>> callback);

    void addShare(long countryId, String cellPhone, String account, ShareIdBean shareIdBean, boolean needSmsVerification, ITuyaResultCallback<SharedUserInfoBean> callback);

    void getUserShareInfo(long relationId, ITuyaResultCallback<ShareSentUserDetailBean> callback);

    void getReceivedShareInfo(long relationId, ITuyaResultCallback<ShareReceivedUserDetailBean> callback);

    void queryUserShareList(long homeId, ITuyaResultCallback<List<SharedUserInfoBean>> callback);

    void queryShareReceivedUserList(ITuyaResultCallback<List<SharedUserInfoBean>> callback);

    void queryShareDevFromInfo(String devId, ITuyaResultCallback<SharedUserInfoBean> callback);

    void renameShareNickname(long relationId, String name, IResultCallback callback);

    void renameReceivedShareNickname(long relationId, String name, IResultCallback callback);

    void setShareFuture(long relationId, boolean value, IResultCallback callback);

    void inviteShareDev(String devId, DeviceType type, String countryCode, String account, ITuyaResultCallback<Integer> callback);

    void acceptSharing(int relationId, IResultCallback callback);
}
