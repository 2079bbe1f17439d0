/*
 * FamilyManager is a singleton that tracks which home the user is in, keeps that home's id and
 * name in preferences across restarts, and keeps a list of every home the account has. The SDK's
 * home change callbacks and the public refresh calls all run one query of the home list.
 * updateHomeList then keeps the current home, moves to the first home, or drops to no home, and
 * each observer is told the result. Each move swaps the ITuyaHome instance and moves the one
 * registered status listener onto the new instance. Family shift and removal events go out through
 * EventSender.
 */
package com.syteno.stencil.manager;

import android.os.CountDownTimer;
import android.util.Log;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭信息管理器，缓存当前家庭信息
 */
public class FamilyManager {
    private static final String TAG = "huohuo";
    public static final long NO_FAMILY_ID = 0L;
    private static final String EXTRA_CURRENT_FAMILY_ID_KEY = "extra_current_family_id";
    private static final String EXTRA_CURRENT_FAMILY_NAME_KEY = "extra_current_family_name";
    /**
     * Created lazily by getInstance and cleared by onDestroy, so the next getInstance builds a
     * fresh manager that reloads the saved family.
     */
    private static FamilyManager sInstance;
    private long currentFamilyId = NO_FAMILY_ID;
    private String currentFamilyName = "";
    /**
     * Replaced in place with each successful list query; observers receive this same list object.
     */
    private List<HomeBean> homeList;

    /**
     * Set only when the constructor restores a saved family, so the first successful detail load
     * for it sends one family shift event.
     */
    private boolean needsInitialSync = false;
    /**
     * Holds the id passed to markFamilyRemoved, and -1 when no mark is set; onHomeRemoved sends no
     * removed event for a home with this id.
     */
    private long lastRemovedFamilyId = -1;
    /**
     * Stops switchToNoFamily from sending a shift event twice in a row while there are still no
     * homes; sendFamilyShiftEvent resets it.
     */
    private boolean familyShiftSent = false;

    private ITuyaHome homeInstance;
    /**
     * Only one status listener is kept, and it is moved to each new home instance by switchFamily.
     */
    private ITuyaHomeStatusListener homeStatusListener;
    private List<OnFamilyObserver> observers;

    /**
     * Non-null only during the throttle window that onServerConnectSuccess opens.
     */
    private CountDownTimerForUpdate updateTimer;

    /**
     * Throttles detail refreshes after server reconnects; the tick does nothing and only onFinish
     * matters.
     */
    private abstract static class CountDownTimerForUpdate extends CountDownTimer {
        boolean needsRefresh = false;

        public CountDownTimerForUpdate() {
            // Runs for 5000 ms and ticks every 2500 ms.
            super(5 * 1000, (long) (2.5 * 1000));
        }

        public void setNeedsRefresh(boolean needsRefresh) {
            this.needsRefresh = needsRefresh;
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * 归属变化时回调
     */
    public interface OnFamilyObserver {
        /**
         * Called after every home list query, on success and on failure; on failure the previous
         * list and current family are passed again.
         */
        void onFamilyChanged(long extraCurrentFamilyId, String extraCurrentFamilyName, List<HomeBean> homes);
    }

    /**
     * The id comes back as NO_FAMILY_ID when nothing is saved, and then no home instance is built
     * until a list query picks a home.
     */
    private FamilyManager() {
        currentFamilyId = PreferencesGlobalUtil.getLong(EXTRA_CURRENT_FAMILY_ID_KEY);
        currentFamilyName = PreferencesGlobalUtil.getString(EXTRA_CURRENT_FAMILY_NAME_KEY);
        homeList = new ArrayList<>();
        observers = new ArrayList<>();
        if (currentFamilyId != NO_FAMILY_ID) {
            homeInstance = TuyaHomeSdk.newHomeInstance(currentFamilyId);
            needsInitialSync = true;
        }
        // The change listener stays registered for the manager's whole life and is removed only in
        // onDestroy.
        TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(homeChangeListener);
    }

    /**
     * Passes the shared device list on to the device micro service if one is registered, and
     * otherwise drops it.
     */
    private void notifySharedDeviceList(List<DeviceBean> devList) {
        AbsDeviceService sharedDevService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (sharedDevService != null) {
            sharedDevService.onShareDeviceChanged(devList);
        }
    }

    private void notifySharedGroupList(List<GroupBean> groupList) {
        AbsDeviceService sharedDevService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (sharedDevService != null) {
            sharedDevService.onShareGroupChanged(groupList);
        }
    }

    /**
     * Added, removed and changed homes all lead to a full list query, so the current home is
     * chosen again each time.
     */
    private ITuyaHomeChangeListener homeChangeListener = new ITuyaHomeChangeListener() {

        // 家庭添加
        @Override
        public void onHomeAdded(long homeId) {
            refreshHomeList();
        }

        // 家庭删除
        @Override
        public void onHomeRemoved(long homeId) {
            L.d(TAG, "onHomeRemoved: " + homeId + " mCurrentFamilyId " + currentFamilyId + " mLastRemoveFamilyId " + lastRemovedFamilyId);
            // With no current home there is nothing to report and the list is not queried again.
            if (currentFamilyId == NO_FAMILY_ID) return; // 如果没有当前家庭，什么都不做

            // The removed event is sent only for the current home, and only when markFamilyRemoved
            // did not mark that id.
            if (currentFamilyId == homeId && lastRemovedFamilyId != homeId) {
                EventSender.sendFamilyRemoved(currentFamilyId, currentFamilyName);
            }
            refreshHomeList();
        }

        /**
         * 家庭信息变化
         */
        @Override
        public void onHomeInfoChanged(long homeId) {
            refreshHomeList();
        }

        @Override
        public void onSharedDeviceList(List<DeviceBean> sharedDevList) {
            notifySharedDeviceList(sharedDevList);
        }

        @Override
        public void onSharedGroupList(List<GroupBean> sharedGroupList) {
            notifySharedGroupList(sharedGroupList);
        }

        @Override
        public void onServerConnectSuccess() {
            L.d(TAG, "onServerConnectSuccess... ");
            // The first reconnect refreshes at once and opens a 5 s window; later reconnects
            // inside the window only set a flag, so a burst of reconnects leads to at most one
            // more refresh when the window ends.
            if (updateTimer == null) {
                updateTimer = new CountDownTimerForUpdate() {
                    @Override
                    public void onFinish() {
                        if (needsRefresh) {
                            refreshHomeDetail();
                        }
                        // Clearing the timer lets the next reconnect refresh at once again.
                        updateTimer = null;
                    }
                };
                updateTimer.start();
                refreshHomeDetail();
            } else {
                updateTimer.setNeedsRefresh(true);
            }

        }

    };

    /**
     * Fetches the current home's detail again and ignores the result; it does nothing when no home
     * instance or no current family exists.
     */
    private void refreshHomeDetail() {
        L.d(TAG, "resubscribe...");
        if (homeInstance != null && currentFamilyId != NO_FAMILY_ID) {// 重新拉取family详情
            L.d(TAG, "resubscribe.. update...");
            homeInstance.getHomeDetail(new ITuyaHomeResultCallback() {

                @Override
                public void onSuccess(HomeBean bean) {

                }

                @Override
                public void onError(String errorCode, String errorMsg) {

                }
            });
        }
    }

    /**
     * 单例
     */
    public static FamilyManager getInstance() {
        if (sInstance == null) {
            sInstance = new FamilyManager();
        }
        return sInstance;
    }

    /**
     * Call this before removing a family so that its removal callback does not also send the
     * removed event; clearRemovedFamilyMark undoes the mark if the removal fails.
     */
    public void markFamilyRemoved(long familyId) {
        Log.d(TAG, "removeFamilyMark " + familyId);
        this.lastRemovedFamilyId = familyId;
    }

    public void clearRemovedFamilyMark() {
        Log.d(TAG, "removeFamilyFail... ");
        this.lastRemovedFamilyId = -1;
    }

    /**
     * Registering the same listener twice does nothing; a new listener replaces the old one on the
     * current home instance.
     */
    public void registerHomeStatusListener(ITuyaHomeStatusListener listener) {
        if (homeStatusListener == listener) return;
        if (homeStatusListener != null) {
            if (homeInstance != null) {
                homeInstance.unRegisterHomeStatusListener(homeStatusListener);
            }
        }
        homeStatusListener = listener;
        if (homeInstance != null) {
            homeInstance.registerHomeStatusListener(homeStatusListener);
        }
    }

    /**
     * Unregisters the given listener from the home instance even if it is not the stored one, and
     * clears the stored field only when it matches.
     */
    public void unregisterHomeStatusListener(ITuyaHomeStatusListener listener) {
        if (homeInstance != null) {
            homeInstance.unRegisterHomeStatusListener(listener);
        }
        if (homeStatusListener == listener) {
            homeStatusListener = null;
        }
    }

    /**
     * 添加感兴趣家庭信息变化的观察者
     */
    public void addObserver(OnFamilyObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * 移除感兴趣家庭信息变化的观察者
     */
    public void removeObserver(OnFamilyObserver observer) {
        if (observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    /**
     * Sets sInstance to null, so any later getInstance call makes a new manager.
     */
    public void onDestroy() {
        TuyaHomeSdk.getHomeManagerInstance().unRegisterTuyaHomeChangeListener(homeChangeListener);
        releaseHomeInstance();
        observers.clear();
        sInstance = null;
        if (homeInstance != null) {
            homeInstance.onDestroy();
        }
        if (updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    /**
     * 请求家庭列表数据
     */
    public void refreshHomeList() {
        // Results come back through the callback, so homeList and the current family change only
        // after this method returns.
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homes) {
                updateHomeList(homes);
                notifyObservers();
            }

            @Override
            public void onError(String errorCode, String error) {
                notifyObservers();
            }
        });
    }

    /**
     * Every observer gets the same id, name and live list reference.
     */
    private void notifyObservers() {
        for (OnFamilyObserver observer : observers) {
            observer.onFamilyChanged(currentFamilyId, getCurrentFamilyName(), homeList);
        }
    }

    public long getCurrentFamilyId() {
        return currentFamilyId;
    }

    /**
     * Sends no event and does not notify observers; it only clears the list and the saved family.
     */
    public void logout() {
        homeList.clear();
        releaseHomeInstance();
        saveCurrentFamily(NO_FAMILY_ID, "");
    }

    public String getCurrentFamilyName() {
        return currentFamilyName;
    }

    private HomeBean findHomeById(long homeId) {
        for (HomeBean home : homeList) {
            if (home.getHomeId() == homeId) {
                return home;
            }
        }
        return null;
    }

    /**
     * The state is saved as no family before the event is built, so the shift event carries
     * NO_FAMILY_ID and an empty name.
     */
    private void switchToNoFamily() {
        if (!familyShiftSent) {
            saveCurrentFamily(FamilyManager.NO_FAMILY_ID, "");
            releaseHomeInstance();
            EventSender.sendFamilyShift(currentFamilyId, currentFamilyName);
            familyShiftSent = true;
        }
    }

    /**
     * Sending a real shift resets the guard, so a later drop to no family sends its event again.
     */
    private void sendFamilyShiftEvent() {
        familyShiftSent = false;
        EventSender.sendFamilyShift(currentFamilyId, currentFamilyName);
    }

    /**
     * 更新家庭列表数据，如果当前家庭还存在则切到当前家庭，否则切到第一个家庭
     */
    private void updateHomeList(List<HomeBean> homes) {
        // Keeps the current home if it is still listed, and otherwise moves to the first home; for
        // example, if the current id is 12 and the list holds homes 7 and 9, the manager moves to
        // 7.
        homeList.clear();
        homeList.addAll(homes);
        HomeBean currentHome = findHomeById(currentFamilyId);
        if (currentHome == null) {
            if (homeList.isEmpty()) {
                switchToNoFamily();
            } else {
                switchFamily(homeList.get(0).getHomeId(), homeList.get(0).getName());
            }
        } else {
            // A null name is stored as empty, so the comparison below treats a missing name like
            // "".
            if (currentHome.getName() == null) {
                currentHome.setName("");
            }
            // A rename of the current home saves the new name and sends a shift event without
            // building a new home instance.
            if (!currentHome.getName().equals(currentFamilyName)) {
                currentFamilyName = currentHome.getName();
                saveCurrentFamily(currentFamilyId, currentFamilyName);
                sendFamilyShiftEvent();
            }
        }
    }

    /**
     * 注销当前家庭信息的监听器
     */
    private void releaseHomeInstance() {
        // Unregisters the status listener before destroying the instance so that the listener can
        // be registered again on the next instance.
        if (homeInstance != null) {
            if (homeStatusListener != null) {
                homeInstance.unRegisterHomeStatusListener(homeStatusListener);
            }
            homeInstance.onDestroy();
            homeInstance = null;
        }
    }

    /**
     * 切换家庭
     */
    private void switchFamily(long familyId, String familyName) {
        // The new id is saved before the instance is built because the line below reads it back
        // through getCurrentFamilyId.
        saveCurrentFamily(familyId, familyName);
        releaseHomeInstance();
        homeInstance = TuyaHomeSdk.newHomeInstance(getInstance().getCurrentFamilyId());
        if (homeStatusListener != null) {
            homeInstance.registerHomeStatusListener(homeStatusListener);
        }
        // Observers see the switch through the shift event only once the new home's detail loads;
        // on error nothing is sent, but the new id stays saved.
        homeInstance.getHomeDetail(new ITuyaHomeResultCallback() {

            @Override
            public void onSuccess(HomeBean bean) {
                sendFamilyShiftEvent();

            }

            @Override
            public void onError(String errorCode, String error) {
                // 切换家庭失败，不发送切换家庭通知
            }
        });
    }

    /**
     * The fields and the preferences are written together so that the next constructor restores
     * the same family.
     */
    private void saveCurrentFamily(long familyId, String familyName) {
        currentFamilyId = familyId;
        currentFamilyName = familyName;
        PreferencesGlobalUtil.set(EXTRA_CURRENT_FAMILY_ID_KEY, currentFamilyId);
        PreferencesGlobalUtil.set(EXTRA_CURRENT_FAMILY_NAME_KEY, currentFamilyName);
        Log.d(TAG, "updateCurentInfo:" + currentFamilyId + ":" + currentFamilyName);
    }

    /**
     * Ids that match the current family or are not in homeList are ignored, so refresh the list
     * before selecting a newly added home.
     */
    public void selectFamily(long familyId) {
        if (familyId != currentFamilyId) {
            HomeBean home = findHomeById(familyId);
            if (home != null) {
                switchFamily(familyId, home.getName());
            }
        }
    }

    /**
     * Reads the home instance's local cache; errors are ignored and the caller's callback is not
     * called.
     */
    private void loadHomeFromCache(final ITuyaHomeResultCallback callback) {
        homeInstance.getHomeLocalCache(new ITuyaHomeResultCallback() {

            @Override
            public void onError(String errorCode, String error) {

            }

            @Override
            public void onSuccess(HomeBean bean) {
                if (callback != null) {
                    Log.d(TAG, " getHomeLocalCache callback.onSuccess ...");
                    callback.onSuccess(bean);
                }
            }

        });
    }

    private void loadHomeDetail(final ITuyaHomeResultCallback callback) {
        homeInstance.getHomeDetail(new ITuyaHomeResultCallback() {

            @Override
            public void onSuccess(HomeBean bean) {

                // Drops the result if the home instance was released or has no home data by the
                // time the response arrives.
                if (homeInstance == null || homeInstance.getHomeBean() == null) {
                    return;
                }
                if (callback != null) {
                    // The initial sync event is sent only when a callback is supplied.
                    if (needsInitialSync) {
                        needsInitialSync = false;
                        sendFamilyShiftEvent();
                    }
                    if (callback != null) {
                        callback.onSuccess(bean);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                if (callback != null) {
                    callback.onError(errorCode, error);
                }
            }
        });
    }

    /**
     * If no home instance exists yet, this only starts a list query and never calls the callback;
     * the caller has to wait for a shift event and ask again.
     */
    public void requestHomeData(final ITuyaHomeResultCallback callback, boolean isCache) {
        Log.e(TAG, "getHomeDetail .. ..mCurrentFamilyId " + currentFamilyId);
        if (homeInstance == null) {
            Log.e(TAG, "requestData .. FamilyManager is null wait..");
            refreshHomeList();
            return;
        }
        if (currentFamilyId == NO_FAMILY_ID) {
            return;
        }
        // With isCache true the callback can succeed twice, first with the cached home and then
        // with the network result.
        if (isCache) {
            loadHomeFromCache(callback);
        }
        loadHomeDetail(callback);
    }

    public ITuyaHome getHomeInstance() {
        return homeInstance;
    }
}
