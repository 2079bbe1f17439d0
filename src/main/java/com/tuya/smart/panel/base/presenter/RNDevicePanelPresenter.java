/*
 * Connects one device's React Native panel to the SDK. The constructor makes an ITuyaDevice for
 * the id and registers this presenter as its listener, so dp reports, online and network changes
 * and info updates arrive here and go on to mManager, while a removal finishes the activity.
 * Commands go out through the same ITuyaDevice. Device data for the panel comes from the SDK
 * cache, or from SyteNoTasteDevice for a virtual device, flattened into a WritableMap; cloud
 * properties go through a new RNPanelBusiness per call, and alarm screens open through UrlRouter.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.activity.PanelMoreActivity;
import com.tuya.smart.panel.base.business.RNPanelBusiness;
import com.tuya.smart.panel.base.model.PanelMoreModel;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.TYDevicePublishModeEnum;
import com.syteno.stencil.global.model.SyteNoTasteDevice;

import java.util.Map;

/**
 * Panel presenter for one device. Commands go to the device through ITuyaDevice, and what the
 * device reports (dps, online state, info changes) is forwarded to the React Native panel; the
 * panel closes when its device is removed.
 */
public class RNDevicePanelPresenter extends RNPanelPresenter implements IDevListener {

    private final String mDevId;

    /**
     * Chooses where getDeviceBean looks and is reported to the panel as isVDevice.
     */
    private final boolean mIsVDevice;

    private final ITuyaDevice mTuyaDevice;

    public RNDevicePanelPresenter(Activity activity, String devId, boolean isVDevice) {
        super(activity);
        mDevId = devId;
        mIsVDevice = isVDevice;
        mTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
        // From here on device events reach the IDevListener methods below; the instance is
        // released in onDestroy.
        mTuyaDevice.registerDevListener(this);
    }

    private DeviceBean getDeviceBean() {
        // Looked up on every call rather than kept, so title and info follow renames; both lookups
        // use mDevId.
        return mIsVDevice ? SyteNoTasteDevice.getInstance().getDev(mDevId) : TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
    }

    @Override
    public void send(String dps, IResultCallback bResultListener) {
        // No publish mode is given, leaving the channel to the SDK; the two methods below force
        // local or cloud.
        mTuyaDevice.publishDps(dps, bResultListener);
    }

    @Override
    public void sendByIntranet(String dps, IResultCallback bResultListener) {
        mTuyaDevice.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeLocal, bResultListener);
    }

    @Override
    public void sendByInternet(String dps, IResultCallback bResultListener) {
        mTuyaDevice.publishDps(dps, TYDevicePublishModeEnum.TYDevicePublishModeInternet, bResultListener);
    }

    @Override
    public void gotoDpAlarmActivity(String actions, String category, int repeat, int backgroundColor) {
        Bundle bundle = new Bundle();
        // The device id fills both the gateway and device extras.
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", actions);
        bundle.putString("extra_task_name", category);
        bundle.putInt("extra_repeat_mode", repeat);
        bundle.putInt("extra_title_background_color", backgroundColor);
        // Routes to the "addAlarm" screen with the bundle built above.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "addAlarm", bundle));
    }

    @Override
    public void gotoAlarmActivity(String alarmSchemas) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_gwid", mDevId);
        bundle.putString("extra_devid", mDevId);
        bundle.putString("extra_dp", alarmSchemas);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "alarm", bundle));
    }

    @Override
    public WritableMap getDevInfo() {
        // Null when the device is unknown, as for a group.
        DeviceBean deviceBean = getDeviceBean();
        return deviceBean == null ? null : getDevInfo(deviceBean);
    }

    @Override
    public WritableMap getDevInfo(DeviceBean deviceBean) {
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("devId", deviceBean.getDevId());
        // gwId is the device's own id as well.
        writableMap.putString("gwId", deviceBean.getDevId());
        writableMap.putString("name", deviceBean.getName());
        writableMap.putString("icon", deviceBean.getIconUrl());
        writableMap.putString("productId", deviceBean.getProductId());
        writableMap.putString("uuid", deviceBean.getUuid());
        writableMap.putString("verSw", deviceBean.getVerSw());
        writableMap.putString("pcc", deviceBean.getCategory());
        writableMap.putBoolean("isOnline", deviceBean.getIsOnline());
        writableMap.putBoolean("isLocalOnline", deviceBean.getIsLocalOnline());
        writableMap.putBoolean("isShare", deviceBean.getIsShare());
        writableMap.putBoolean("isVDevice", mIsVDevice);
        writableMap.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
        writableMap.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        String ui = deviceBean.getUi();
        writableMap.putString("ui", ui);
        // uiId is the part of ui before the first underscore, e.g. "abc_1" gives "abc"; an empty
        // or null ui gives "".
        writableMap.putString("uiId", TextUtils.isEmpty(ui) ? "" : ui.split("_")[0]);
        writableMap.putString("uiPhase", deviceBean.getUiPhase());
        // homeId is passed as a double, since WritableMap has no long type.
        writableMap.putDouble("homeId", deviceBean.getHomeId());
        return writableMap;
    }

    @Override
    public int getMenuType() {
        // As in the web panel, a shared device gets the share menu.
        return isShare() ? PanelMoreModel.TYPE_MENU_SHARE : PanelMoreModel.TYPE_MENU_DEV_UNSUPPORT_GROUP;
    }

    @Override
    public void gotoMoreActivity() {
        PanelMoreActivity.gotPanelMoreActivity(mContext, getMenuType(), mDevId, getTitle(), -1L);
    }

    @Override
    public String getTitle() {
        // Empty string when neither source knows the device.
        DeviceBean deviceBean = getDeviceBean();
        return deviceBean == null ? "" : deviceBean.getName();
    }

    @Override
    public void getDeviceProperty(final IPropertyCallback<Map> callback) {
        // A new RNPanelBusiness serves each request; results and errors, with the server's code
        // and message, reach callback only when it is non-null.
        new RNPanelBusiness().getDeviceProperty(0, mDevId, new Business.ResultListener<Map>() {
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
        // Same pattern as getDeviceProperty: one key and value saved for mDevId, and a null
        // callback drops the outcome.
        new RNPanelBusiness().saveDeviceProperty(0, mDevId, key, value, new Business.ResultListener<Boolean>() {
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
    public void getDp(String dpId, IResultCallback callback) {
        // The device answers through onDpUpdate.
        mTuyaDevice.getDp(dpId, callback);
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        // The raw dp string is forwarded; devId is not checked, since mTuyaDevice was made for
        // mDevId alone.
        mManager.publishDps(dpStr);
    }

    @Override
    public void onRemoved(String devId) {
        // A removal arriving while the activity is already finishing does not finish it again.
        if (!mContext.isFinishing()) {
            mContext.finish();
        }
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        // Cloud online state goes to the panel as it arrives.
        mManager.notifyDevOnline(online);
    }

    @Override
    public void onNetworkStatusChanged(String devId, boolean status) {
        mManager.networkChanged(status);
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        mManager.deviceChanged();
    }

    @Override
    public void onDestroy() {
        // The base presenter is destroyed first, then the device instance made in the constructor.
        super.onDestroy();
        mTuyaDevice.onDestroy();
    }
}
