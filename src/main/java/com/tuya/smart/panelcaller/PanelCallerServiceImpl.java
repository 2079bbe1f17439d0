/*
 * Opens device and group control panels and drops a repeat request for the same id within 1.5
 * seconds. Each accepted goPanel records the id and time, registers once with the SDK event bus,
 * and hands the work to a BaseClickDeal from ClickDealFactory. That deal is kept so that cancel or
 * a load-cancel event can stop it. The check-and-tip variants first fetch home detail through
 * AbsFamilyService and open a panel only if the id is in the home's own or shared lists.
 * Panel-open events fan out to registered listeners, and onDestroy undoes registration so init can
 * run again.
 */
package com.tuya.smart.panelcaller;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.panelcaller.api.OnPanelOpenListener;
import com.tuya.smart.panelcaller.check.BaseClickDeal;
import com.tuya.smart.panelcaller.check.ClickDealFactory;
import com.tuya.smart.panelcaller.event.PanelLoadCancelEvent;
import com.tuya.smart.panelcaller.event.PanelOpenEvent;
import com.tuya.smart.panelcaller.event.type.PaneOpenEventModel;
import com.tuya.smart.panelcaller.event.type.PanelLoadCancelEventModel;
import com.tuya.smart.panelcaller.manager.PanelLoadProgressViewManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PanelCallerServiceImpl extends AbsPanelCallerService implements PanelLoadCancelEvent,PanelOpenEvent {

    /**
     * Keeps the event bus registration to one per lifetime; onDestroy resets it.
     */
    private boolean mHasInit=false;

    /**
     * Device and group requests are tracked separately, so a device tap never throttles a group
     * tap.
     */
    private String mLastDeviceId;

    private long mLastDeviceStart;

    /**
     * Group ids are stored as strings so isDuplicateReq can compare both kinds.
     */
    private String mLastGroupId;

    private long mLastGroupStart;

    private static final long TIME_INTERVAL = 1500L;

    private void init(){
        if (!mHasInit){
            TuyaSdk.getEventBus().register(this);
            mHasInit = true;
        }
    }

    /**
     * This is true only for a non-null id equal to the last accepted id within 1500 ms of its
     * acceptance. For example, a device accepted at t=1000 is dropped at t=2200 (1200 ms later)
     * and accepted again at t=2600 (1600 ms later). A dropped request does not move the timestamp.
     * On the first call the last id is null, so equals is false.
     */
    private boolean isDuplicateReq(String id , String duplicateId, long limitTime){
        return id != null&&id.equals(duplicateId) && System.currentTimeMillis() - limitTime < TIME_INTERVAL;
    }

    /**
     * Holds the most recent deal so cancel can stop it. It is cleared when a deal returns 1 or is
     * cancelled.
     */
    private BaseClickDeal mBaseClickDeal;

    @Override
    public void goPanel(Activity activity, DeviceBean bean) {
        goPanel(activity,bean,null);
    }

    @Override
    public void goPanel(Activity activity, DeviceBean bean, Bundle mBundle) {
        goPanel(activity,bean,mBundle,null);
    }

    @Override
    public void goPanel(Activity activity, DeviceBean bean, Bundle mBundle, Bundle extroBundle) {
        if (bean == null || isDuplicateReq(bean.getDevId(),mLastDeviceId,mLastDeviceStart)){
            return;
        }
        // The id and time are recorded before the deal runs, so a second tap inside the window is
        // dropped whatever this deal returns.
        mLastDeviceId = bean.getDevId();
        mLastDeviceStart = System.currentTimeMillis();
        init();
        mBaseClickDeal = ClickDealFactory.generateDeviceDeal(activity,bean,mBundle,extroBundle);
        // A result of 1 cancels and drops the deal at once; any other result leaves it stored for
        // a later cancel.
        if(mBaseClickDeal.deal(bean) == 1) {
            mBaseClickDeal.cancel();
            mBaseClickDeal = null;
        }
    }

    @Override
    public void goPanel(Activity activity, GroupBean bean, boolean isAdmin) {
        goPanel(activity,bean,isAdmin,null);
    }

    @Override
    public void goPanel(Activity activity, GroupBean bean, boolean isAdmin, Bundle mBundle) {
        goPanel(activity,bean,isAdmin,mBundle,null);
    }

    @Override
    public void goPanel(Activity activity, GroupBean bean, boolean isAdmin, Bundle mBundle, Bundle extroBundle) {
        // The long id is turned into a string here; id 42 becomes "42".
        if (bean == null ||isDuplicateReq(""+bean.getId(),mLastGroupId,mLastGroupStart)){
            return;
        }
        mLastGroupId = ""+bean.getId();
        mLastGroupStart = System.currentTimeMillis();
        init();
        mBaseClickDeal = ClickDealFactory.generateGroupClickDeal(activity,bean,isAdmin,mBundle,extroBundle);
        if (mBaseClickDeal.deal(bean) == 1){
            mBaseClickDeal.cancel();
            mBaseClickDeal = null;
        }
    }

    /**
     * Calls every listener in registration order; a listener registered twice is called twice.
     */
    private void notifyOpenPanel(String devId, long groupId) {
        for (OnPanelOpenListener onPanelOpenListener : mPanelOpenListerList) {
            onPanelOpenListener.onOpenPanel(devId,groupId);
        }
    }

    @Override
    public void goPanelWithCheckAndTip(final Activity activity, final String devId) {
        // If no AbsFamilyService is found, nothing happens and no message is shown.
        init();
        AbsFamilyService service=(AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (service != null) {
            service.getHomeDetail(new ITuyaHomeResultCallback() {

                // Each callback instance starts with its own false flag. Each break leaves only
                // its own loop, so the shared list is still scanned.
                boolean canGoPanel=false;
                @Override
                public void onSuccess(HomeBean bean) {
                    for(DeviceBean deviceBean:bean.getDeviceList()){
                        if(deviceBean.devId.equals(devId)){
                            canGoPanel=true;
                            break;
                        }
                    }
                    for(DeviceBean deviceBean: bean.getSharedDeviceList()){
                        if(deviceBean.devId.equals(devId)){
                            canGoPanel=true;
                            break;
                        }
                    }
                    // Being in the home lists is not enough on its own. goDevicePanel also needs a
                    // cached DeviceBean and shows the same message when none exists.
                    if(canGoPanel) {
                        goDevicePanel(activity,devId);
                    }else{
                        ToastUtil.shortToast(activity,R.string.device_not_exist);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    // The error is shown on the application context rather than on the activity.
                    ToastUtil.showToast(MicroContext.getApplication(),errorMsg);
                }
            }, false);
        }
    }

    /**
     * Goes through goPanel, so the duplicate-request window still applies.
     */
    private void goDevicePanel(Activity activity,String devId){
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if(deviceBean==null){
            ToastUtil.shortToast(activity,R.string.device_not_exist);
        }else{
            goPanel(activity,deviceBean);
        }

    }

    @Override
    public void goPanelWithCheckAndTip(final Activity activity, final long groupId, final boolean isAdmin) {
        init();
        AbsFamilyService service=(AbsFamilyService) MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
        if (service != null) {
            service.getHomeDetail(new ITuyaHomeResultCallback() {
                boolean canGoPanel=false;
                @Override
                public void onSuccess(HomeBean bean) {
                    for(GroupBean groupBean:bean.getGroupList()){
                        // Group ids are long values, compared with ==.
                        if(groupBean.getId()==groupId){
                            canGoPanel=true;
                            break;
                        }
                    }
                    for(GroupBean groupBean: bean.getSharedGroupList()){
                        if(groupBean.getId()==groupId){
                            canGoPanel=true;
                            break;
                        }
                    }
                    if(canGoPanel) {
                        goGroupPanel(activity,groupId,isAdmin);
                    }else{
                        ToastUtil.shortToast(activity,R.string.device_not_exist);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    ToastUtil.showToast(MicroContext.getApplication(),errorMsg);
                }
            }, false);
        }
    }

    /**
     * Looks up the cached GroupBean and then takes the normal goPanel path, including the
     * duplicate check.
     */
    private void goGroupPanel(Activity activity,long groupId,boolean isAdmin){
        GroupBean groupBean=TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if(groupBean==null){
            ToastUtil.shortToast(activity,R.string.device_not_exist);
        }else{
            goPanel(activity,groupBean,isAdmin);
        }

    }

    @Override
    public void cancel() {
        // Does nothing when no deal is held, so repeated calls or a late cancel event have no
        // effect.
        if (mBaseClickDeal != null) {
            mBaseClickDeal.cancel();
            mBaseClickDeal = null;
        }
    }

    @Override
    public void onEventMainThread(PanelLoadCancelEventModel eventModel) {
        cancel();
    }

    @Override
    public void onEventMainThread(PaneOpenEventModel eventModel) {
        notifyOpenPanel(eventModel.getDevId(),eventModel.getGroupId());
    }

    /**
     * A plain list that allows duplicates; remove takes out one occurrence.
     */
    private List<OnPanelOpenListener> mPanelOpenListerList=new ArrayList<>();

    @Override
    public void registerPanelOpenListener(OnPanelOpenListener onPanelOpenListener) {
        mPanelOpenListerList.add(onPanelOpenListener);
    }

    @Override
    public void unregisterPanelOpenListener(OnPanelOpenListener onPanelOpenListener) {
        mPanelOpenListerList.remove(onPanelOpenListener);
    }

    @Override
    public void onDestroy() {
        // Cancels any pending deal before unregistering. mHasInit is reset so the next goPanel
        // registers again. The last ids and times are kept, so the duplicate window still applies
        // after destroy.
        cancel();
        PanelLoadProgressViewManager.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        mPanelOpenListerList.clear();
        mHasInit = false;
    }
}
