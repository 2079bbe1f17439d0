/*
 * Answers the shared family service's home questions from one field and the home SDK's cached
 * data. getCurrentHomeId is the root of every answer: a home set through shiftCurrentFamily wins,
 * then the home of the current speaker device's bean, then the base class's NONE_FAMILY_ID. The
 * name, the one-entry home list, the ITuyaHome and the home detail all go through it, so a shift
 * reaches them at once. Signing in or out drops the shift. Observer registration does nothing, and
 * the four membership calls answer each callback with a NOT_SUPPORTED error.
 */
package com.tuya.speaker.family;

import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The family service that the panels ask for the current home: the home that the family was
 * shifted to, else the home of the speaker chosen in the app.
 */
public class FamilyServiceImpl extends AbsFamilyService {

    /**
     * NONE_FAMILY_ID here means no shift. Any other value overrides the speaker's home until
     * onLogin or onLogout resets it.
     */
    private long shiftedHomeId = NONE_FAMILY_ID;

    @Override
    public long getCurrentHomeId() {
        // Example: after shiftCurrentFamily(42, ...) this returns 42 whatever device is current.
        // Without a shift, a null current device yields NONE_FAMILY_ID, and so does a device id
        // the cache holds no bean for.
        if (shiftedHomeId != NONE_FAMILY_ID) {
            return shiftedHomeId;
        }
        SpeakerDevice device = TuyaSpeakerSDK.getService().getDevice().currentDevice();
        // The bean comes from the SDK's local data cache, not from a request, so the answer is
        // only as current as that cache.
        DeviceBean bean = device == null ? null : TuyaHomeSdk.getDataInstance().getDeviceBean(device.deviceId);
        return bean == null ? NONE_FAMILY_ID : bean.getHomeId();
    }

    @Override
    public String getCurrentHomeName() {
        // With no current home the lookup is made for NONE_FAMILY_ID. A null bean gives an empty
        // name, never null.
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(getCurrentHomeId());
        return home == null ? "" : home.getName();
    }

    @Override
    public List<HomeBean> getCurrentHomeBeanList() {
        // The list holds at most one home, the current one. It is empty, never null, when the
        // cache has no bean for the current id.
        List<HomeBean> homes = new ArrayList<>();
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(getCurrentHomeId());
        if (home != null) {
            homes.add(home);
        }
        return homes;
    }

    @Override
    public RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId) {
        return TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
    }

    @Override
    public RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId) {
        return TuyaHomeSdk.getDataInstance().getGroupRoomBean(groupId);
    }

    @Override
    public void shiftCurrentFamily(long homeId, String reason) {
        // Only the id is kept and the reason is unused. Passing NONE_FAMILY_ID clears the shift,
        // and no observer is told.
        shiftedHomeId = homeId;
    }

    @Override
    public ITuyaHome getTuyaHome() {
        // A new home instance is made on each call, bound to whatever id getCurrentHomeId gives at
        // that moment.
        return TuyaHomeSdk.newHomeInstance(getCurrentHomeId());
    }

    @Override
    public void getHomeDetail(ITuyaHomeResultCallback callback, boolean isForce) {
        // Each call asks a new home instance for the current id, and the callback gets the SDK's
        // answer directly.
        getTuyaHome().getHomeDetail(callback);
    }

    @Override
    public void onLogin() {
        // The reset on both login and logout keeps a shift made in one session from carrying into
        // the next.
        shiftedHomeId = NONE_FAMILY_ID;
    }

    @Override
    public void onLogout() {
        shiftedHomeId = NONE_FAMILY_ID;
    }

    // The observer and getter interfaces carry no callbacks, so there is nothing to tell them.
    @Override
    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter onCurrentFamilyGetter) {
    }

    @Override
    public void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter onCurrentFamilyGetter) {
    }

    @Override
    public void registerFamilyShiftObserver(OnFamilyChangeObserver l) {
    }

    @Override
    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver l) {
    }

    @Override
    public void registerFamilyDetailObserver(OnFamilyDetailObserver l) {
    }

    @Override
    public void unregisterFamilyDetailObserver(OnFamilyDetailObserver l) {
    }

    // No screen of this app manages homes through this service.
    @Override
    public void processInvitation(long homeId, boolean accept, IResultCallback callback) {
        // The callback must not be null. It is answered at once, on the caller's thread, with code
        // NOT_SUPPORTED and a null message.
        callback.onError("NOT_SUPPORTED", null);
    }

    @Override
    public void leaveHome(long currentHomeId, long uid, IResultCallback callback) {
        callback.onError("NOT_SUPPORTED", null);
    }

    @Override
    public void removeMember(long currentHomeId, long memberId, IResultCallback callback) {
        callback.onError("NOT_SUPPORTED", null);
    }

    @Override
    public void dismissHome(long currentHomeId, IResultCallback callback) {
        callback.onError("NOT_SUPPORTED", null);
    }

    @Override
    public void onDestroy() {
    }
}
