/*
 * Abstract MicroService contract for the user's families (homes). It follows login and logout,
 * fetches the current family through OnCurrentFamilyGetter with a matching cancel call, and
 * reports the current home's name, id, list and rooms. It also manages family membership:
 * switching the current family, answering invitations, leaving, removing members, dismissing a
 * home and loading home details. Observers of family shifts and family details are registered and
 * unregistered in pairs.
 */
package com.tuya.smart.commonbiz.api.family;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public abstract class AbsFamilyService extends MicroService {

    /**
     * Shared constant 0L, declared here so callers can compare it with ids such as
     * getCurrentHomeId's result.
     */
    public static final long NONE_FAMILY_ID = 0L;

    public abstract void onLogin();

    /**
     * Pass the same OnCurrentFamilyGetter to cancelRequestCurrentFamilyInfo to withdraw a pending
     * request.
     */
    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter onCurrentFamilyGetter);

    public abstract void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter onCurrentFamilyGetter);

    @UiThread
    public abstract void registerFamilyShiftObserver(OnFamilyChangeObserver l);

    @UiThread
    public abstract void unRegisterFamilyShiftObserver(OnFamilyChangeObserver l);

    public abstract void registerFamilyDetailObserver(OnFamilyDetailObserver l);

    public abstract void unregisterFamilyDetailObserver(OnFamilyDetailObserver l);

    public abstract void onLogout();

    public abstract String getCurrentHomeName();

    public abstract long getCurrentHomeId();

    @Nullable
    public abstract RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId);

    @Nullable
    public abstract RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId);

    public abstract List<HomeBean> getCurrentHomeBeanList();

    @Override
    public abstract void onDestroy();

    /**
     * Besides the target home id, takes a reason string describing why the switch was made.
     */
    public abstract void shiftCurrentFamily(long homeId, String reason);

    public abstract void processInvitation(long homeId, boolean accept, IResultCallback callback);

    public abstract ITuyaHome getTuyaHome();

    public abstract void leaveHome(long currentHomeId, long uid, IResultCallback callback);

    public abstract void removeMember(long currentHomeId, long memberId, IResultCallback callback);

    public abstract void dismissHome(long currentHomeId, IResultCallback callback);

    /**
     * The isForce flag is passed along with the callback that receives the home detail result.
     */
    public abstract void getHomeDetail(ITuyaHomeResultCallback callback, boolean isForce);
}
