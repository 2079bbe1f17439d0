/*
 * Drives a React Native control panel for a device group rather than a single device. Commands
 * from the panel are published to the whole group through an SDK group instance. That instance's
 * listener callbacks flow back to JavaScript through the event manager inherited from the base
 * presenter. Panel metadata is built on request from the SDK's cached GroupBean, which is
 * converted into a DeviceBean so the same fields a single device would report can be filled. Group
 * renames, product changes and removals become either a deviceChanged event or a confirm dialog
 * that routes to the device list, and onDestroy releases the group listener, the dialog and the
 * event bus registration.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.activity.GroupAlarmActivity;
import com.tuya.smart.panel.alarm.activity.NewDpAlarmActivity;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.business.RNPanelBusiness;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.model.PanelMoreModel;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;
import com.syteno.stencil.event.GroupNameEditEvent;
import com.syteno.stencil.event.type.GroupNameEditEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.Map;

public class RNGroupPanelPresenter extends RNPanelPresenter implements IGroupListener, GroupNameEditEvent {

    /**
     * Group ID fixed at construction. It is passed as the group extra for the alarm screens,
     * turned into a string for the property requests, and used to look up the cached GroupBean
     * whenever metadata is needed.
     */
    private final long mGroupId;

    /**
     * Group handle used for every dps publish; it also delivers the IGroupListener callbacks to
     * this presenter until onDestroy releases it.
     */
    private ITuyaGroup mTuyaGroup;

    /**
     * Set once a SelfRemove event arrives and never cleared, so a removal that came through that
     * flow does not show the group-unbound dialog.
     */
    private boolean isSelfRemove;

    /**
     * Device ID from the caller, reused as both the gateway and device ID extras and handed to the
     * more-settings screen.
     */
    private String mDevId;

    /**
     * Snapshot of the group taken in the constructor; onGroupInfoUpdate compares its product ID
     * against the fresh cache entry. If the group was not cached at construction this stays null
     * and update callbacks do nothing.
     */
    private GroupBean mGroupBean;
    /**
     * Kept so onDestroy can dismiss the removal dialog if it is still on screen when the activity
     * goes away.
     */
    private Dialog mRemovedDialog = null;

    public RNGroupPanelPresenter(Activity activity, long groupId, String devId) {
        super(activity);
        mGroupId = groupId;
        mTuyaGroup = TuyaHomeSdk.newGroupInstance(groupId);
        // From here on onDpUpdate, onGroupInfoUpdate and onGroupRemoved may fire; mManager already
        // exists because the super constructor built it.
        mTuyaGroup.registerGroupListener(this);
        mDevId = devId;
        // Takes the product snapshot, then registers on the SDK event bus so the onEvent handlers
        // below can be delivered; onDestroy unregisters it.
        mGroupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        //添加编辑监听
        TuyaSmartSdk.getEventBus().register(this);
    }

    @Override
    public void send(String dps, IResultCallback bResultListener) {
        // Leaves delivery to the SDK's default publish mode, while the two variants below force
        // local-network or cloud delivery.
        mTuyaGroup.publishDps(dps, bResultListener);
    }


    @Override
    public void sendByIntranet(String dps, IResultCallback bResultListener) {
        mTuyaGroup.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, bResultListener);
    }

    @Override
    public void sendByInternet(String dps, IResultCallback bResultListener) {
        mTuyaGroup.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, bResultListener);
    }

    @Override
    public void gotoDpAlarmActivity(String actions, String category, int repeat, int backgroundColor) {
        // The same device ID goes into both the gateway and device extras, and the group ID is
        // passed under the alarm screen's own group key.
        Intent intent = new Intent(mContext, NewDpAlarmActivity.class);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", actions);
        intent.putExtra("extra_task_name", category);
        intent.putExtra("extra_repeat_mode", repeat);
        intent.putExtra(NewDpAlarmActivity.EXTRA_GROUP_ID, mGroupId);
        intent.putExtra("extra_title_background_color", backgroundColor);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }


    @Override
    public void gotoAlarmActivity(String alarmSchemas) {
        // Same extras pattern as the dp alarm, but the schema string goes under the dp key and the
        // group ID under a literal key.
        Intent intent = new Intent(mContext, GroupAlarmActivity.class);
        intent.putExtra("extra_group_id", mGroupId);
        intent.putExtra("extra_gwid", mDevId);
        intent.putExtra("extra_devid", mDevId);
        intent.putExtra("extra_dp", alarmSchemas);
        ActivityUtils.startActivity(mContext, intent, 0, false);
    }

    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        // Queries stored properties with the first argument 1 and the group ID as a decimal
        // string, e.g. group 42 becomes "42". A null callback simply discards the result; errors
        // pass on the response code and message.
        new RNPanelBusiness().getDeviceProperty(1, "" + mGroupId, new Business.ResultListener<Map>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Map bizResult, String apiName) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Map bizResult, String apiName) {
                if (null != callback) {
                    callback.onSuccess(bizResult);
                }
            }
        });
    }

    @Override
    public void saveDeviceProperty(String key, String value, final IResultCallback callback) {
        // Same request shape as the read above; the Boolean result is ignored and success is
        // reported with no value.
        new RNPanelBusiness().saveDeviceProperty(1, "" + mGroupId, key, value, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                if (null != callback) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void getDp(String dpNum, IResultCallback callback) {
    }

    @Override
    public String getTitle() {
        // Reads the cache afresh on each call, so a renamed group shows its new name; returns an
        // empty string when the group is not cached.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean == null) {
            return "";
        }
        return groupBean.getName();
    }

    @Override
    public WritableMap getDevInfo() {
        // Converts the cached group into a DeviceBean via PanelUtils; returns null when the group
        // is missing or the conversion yields nothing.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        DeviceBean dataBean = null;
        if (groupBean != null){
            dataBean = PanelUtils.getDeviceBeanInstance(groupBean);
        }

        if (dataBean == null) {
            return null;
        }
        return getDevInfo(dataBean);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        // Maps the DeviceBean onto the field names the React panel reads. Some values are fixed
        // for groups: isOnline is always true, isVDevice is false and pcc is empty.
        WritableMap writableMap = Arguments.createMap();
        writableMap.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));

        writableMap.putBoolean("isOnline", true);
        writableMap.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        writableMap.putInt("ability", deviceBean.getAbility());
        writableMap.putString("icon", deviceBean.getIconUrl());
        writableMap.putString("devId", deviceBean.getDevId());
        // gwId repeats devId.
        writableMap.putString("gwId", deviceBean.getDevId());
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        // The name comes from the group, not from the DeviceBean; if the group has left the cache
        // the key is simply absent.
        if (groupBean != null)
            writableMap.putString("name", groupBean.getName());
        // Goes through the attribute's string form so it is sent as a JavaScript number, e.g. 8
        // becomes 8.0.
        writableMap.putDouble("attribute", Double.parseDouble(String.valueOf(deviceBean.getAttribute())));

        // capability is omitted when there is no product bean.
        if (deviceBean.getProductBean() != null)
            writableMap.putInt("capability", deviceBean.getProductBean().getCapability());
        writableMap.putString("groupId", String.valueOf(mGroupId));
        writableMap.putString("ui", deviceBean.getUi());
        writableMap.putString("verSw", deviceBean.getVerSw());
        writableMap.putBoolean("isShare", deviceBean.getIsShare());
        writableMap.putMap("uiConfig", TYRCTCommonUtil.parseToWritableMap(deviceBean.getUiConfig()));
        writableMap.putBoolean("isVDevice", false);
        // uiId keeps the part of the ui string before the first underscore, e.g. "abc_1.2" gives
        // "abc"; a string with no underscore is kept whole.
        writableMap.putString("uiId", deviceBean.getUi().split("_")[0]);
        writableMap.putString("bv", deviceBean.getBv());
        writableMap.putString("uiPhase", deviceBean.getUiPhase());
        writableMap.putString("productId", deviceBean.getProductId());
        writableMap.putMap("panelConfig", TYRCTCommonUtil.panelConfigToWritableMap(deviceBean.getPanelConfig()));
        writableMap.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        writableMap.putString("pcc", "");
        writableMap.putString("nodeId", TextUtils.isEmpty(deviceBean.getNodeId()) ? "" : deviceBean.getNodeId());
        // Home and room IDs fall back to 0 when the family service is not registered or the group
        // has no room in the current family.
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = 0;
        long roomId = 0;
        if (absFamilyService != null) {
            homeId = absFamilyService.getCurrentHomeId();
            RoomBean currentRoom = absFamilyService.getRoomBeanByGroupIdFromCurrentFamily(mGroupId);
            if (currentRoom != null) {
                roomId = currentRoom.getRoomId();
            }
        }
        writableMap.putDouble("homeId", homeId);
        writableMap.putDouble("roomId", roomId);
        writableMap.putString("parentId", deviceBean.getMeshId());
        writableMap.putString("uuid", deviceBean.getUuid());
        writableMap.putInt("appId", mContext.getResources().getInteger(R.integer.appId));
        writableMap.putDouble("activeTime", deviceBean.getTime());
        return writableMap;
    }

    @Override
    public int getMenuType() {
        // Shared groups get the share menu type; the flag comes from the launching intent, read in
        // the base class.
        return isShare() ? PanelMoreModel.TYPE_MENU_GROUP_SHARE : PanelMoreModel.TYPE_MENU_GROUP;

    }

    @Override
    public void gotoMoreActivity() {
        // Passes the current cached title, so the settings screen opens with the latest name.
        PanelMoreActivity.gotPanelMoreActivity(mContext, getMenuType(), mDevId, getTitle(), mGroupId);
    }

    @Override
    public void onEvent(GroupNameEditEventModel groupNameEditEventModel) {
        // A rename only needs the panel to pull its info again, so a bare deviceChanged event is
        // sent.
        mManager.deviceChanged();
    }

    @Override
    public void onDpUpdate(long groupId, String dpStr) {
        // Forwards the group's dp report string unchanged; the groupId argument is not used.
        mManager.publishDps(dpStr);
    }

    @Override
    public void onGroupInfoUpdate(long groupId) {
        // Reads the updated bean using the callback's ID. Nothing happens if either the snapshot
        // or the fresh bean is null.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (mGroupBean != null && groupBean != null) {
            // When the product ID has changed, the panel is not refreshed; a dialog offers to open
            // the device list, and cancelling leaves the panel as it is.
            if (!TextUtils.equals(mGroupBean.getProductId(), groupBean.getProductId())) {
                // The dialog is attached to whatever activity is in front, and is skipped when
                // this panel is finishing or no activity is in front.
                if (!mContext.isFinishing() && ActivityStackUtil.getForeActivity() != null) {
                    FamilyDialogUtils.showDefaultConfirmDialog(ActivityStackUtil.getForeActivity(), "", mContext.getString(R.string.group_dp_info_update),
                            new FamilyDialogUtils.ConfirmAndCancelListener() {
                                @Override
                                public void onConfirmClick() {
                                    UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "devList"));
                                }

                                @Override
                                public void onCancelClick() {
                                }
                            });
                }
            } else {
                mManager.deviceChanged();
            }
        }
    }

    @Override
    public void onGroupRemoved(long groupId) {
        L.d(TAG, "onRemoved" + groupId);
        // Shows the unbound dialog only when no SelfRemove event was seen and a foreground
        // activity can host it; the dialog is kept so onDestroy can dismiss it.
        if (!isSelfRemove && !mContext.isFinishing() && ActivityStackUtil.getForeActivity() != null) {
            mRemovedDialog = FamilyDialogUtils.showDefaultConfirmDialog(ActivityStackUtil.getForeActivity(), "", mContext.getString(R.string.group_has_unbinded),
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            UrlRouter.execute(UrlRouter.makeBuilder(MicroContext.getApplication(), "devList"));
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        }

    }

    public void onEvent(SelfRemove selfRemove) {
        // Marks the removal as self-initiated so onGroupRemoved stays silent.
        isSelfRemove = true;
    }

    @Override
    public void onDestroy() {
        // The base class unregisters its event bus and Bluetooth receiver first. The group
        // listener is then released, and the dialog is dismissed if it is still showing.
        super.onDestroy();
        mTuyaGroup.onDestroy();
        if (null != mRemovedDialog && mRemovedDialog.isShowing()) {
            mRemovedDialog.dismiss();
        }
        TuyaSmartSdk.getEventBus().unregister(this);
    }
}
