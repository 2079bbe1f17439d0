/*
 * Bridges a JavaScript device panel to the device SDK, the home data cache and several app
 * services. Each @ReactMethod reads its arguments from ReadableMap or ReadableArray, calls the
 * panel presenter, the SDK, mesh or BLE helpers, or a backend request object, and answers through
 * success and error Callbacks or through emitted events. The device ID, group ID, virtual flag and
 * BLE UUID are read from the current activity once and then cached. The presenter is built lazily
 * by getPanel and dropped in onHostDestroy. initialize registers the module for host lifecycle
 * events, and the microphone permission flow finishes in onRequestPermissionsResult.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.api.IPropertyCallback;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.api.SingleBleService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.BLEBusiness;
import com.tuya.smart.panel.base.action.MeshServiceManager;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.panel.base.business.RNPanelBusiness;
import com.tuya.smart.panel.base.presenter.RNPanelPresenter;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.base.utils.Recorder;
import com.tuya.smart.panel.base.utils.TuyaJniUtil;
import com.tuya.smart.panel.reactnative.config.PanelConfig;
import com.tuya.smart.panel.reactnative.manager.presenter.PanelManagerPresenterFactory;
import com.tuya.smart.panel.reactnative.utils.ShakeAndVoiceHolder;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.utils.AES;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.FileUtil;
import com.tuya.smart.utils.PositionUtil;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.global.model.SyteNoTasteDevice;
import com.syteno.stencil.location.TuyaLocationManager;
import com.syteno.stencil.utils.BluetoothUtils;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.syteno.stencil.utils.UmengHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Registered under the name from getName. It is both a lifecycle listener, so the presenter
 * follows the host activity, and a permission listener, so the RECORD_AUDIO request started by
 * startListening comes back here.
 */
public class TYRCTPanelManager extends ReactContextBaseJavaModule implements LifecycleEventListener, PermissionListener {

    private static final String TAG = "TYRCTPanelManager";

    /**
     * Null means the ID has not been read yet; getDeviceID fills it from the current activity.
     */
    @Deprecated
    private String mDeviceId;
    /**
     * Null until isVDevice reads it from the current activity.
     */
    @Deprecated
    private Boolean mIsVDevice;
    /**
     * Filled by getGroupID. Callers compare the result with -1 to decide whether the panel is
     * showing a group.
     */
    @Deprecated
    private Long mGroupId;
    @Deprecated
    private String mBLEUuid;
    /**
     * Built by getPanel on first use and set back to null in onHostDestroy, so the next access
     * builds a fresh presenter.
     */
    @Deprecated
    private RNPanelPresenter mPanel;
    /**
     * Created on the first apiRequest or apiRNRequest and destroyed with the host in
     * onHostDestroy.
     */
    @Deprecated
    private RNPanelBusiness mPanelBusiness;
    /**
     * Created by the first getBleRssi call that finds a non-empty BLE UUID.
     */
    private BLEBusiness mBLEBusiness = null;
    private ShakeAndVoiceHolder mShakeAndVoiceHolder;
    /**
     * Holds one activator per gateway ID. activeSubDeviceWithGwId destroys and replaces any
     * existing entry, so a new start for the same gateway does not leave the old one running.
     * onHostDestroy destroys every entry.
     */
    private HashMap<String, ITuyaActivator> mActivatorMap = new HashMap<>();
    public TYRCTPanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Creates the holder on first use and passes it the JS "option" value. putDpData,
     * putMqttDpData and putLocalDpData call this before sending their command.
     */
    private void playShakeAndVoice(int option) {
        if(mShakeAndVoiceHolder == null) {
            mShakeAndVoiceHolder = new ShakeAndVoiceHolder();
        }
        mShakeAndVoiceHolder.action(option);
    }

    /**
     * Without this registration, onHostResume, onHostPause and onHostDestroy are never called, and
     * the presenter, recorder, MQTT listener and activators would not follow the activity.
     */
    @Override
    public void initialize() {
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    /**
     * React Native reads these constants when it exports the module, so they are a snapshot from
     * that moment. getPanelInfo returns isVDevice and lang on demand instead.
     */
    @Deprecated
    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> devInfoMap = new HashMap<>();
        devInfoMap.put("isVDevice", isVDevice());
        // The preference key is the prefix followed by the device ID. With no current activity,
        // getDeviceID returns "", so the key is the bare prefix.
        devInfoMap.put("isUniversalPanel", PreferencesUtil.getBoolean("tyrct_universal_panel" + getDeviceID(), false));

        Map<String, Object> constants = new HashMap<>();
        constants.put("panelInfo", devInfoMap);
        constants.put("lang", getLang());
        return constants;
    }

    /**
     * Chooses a DeviceBean, then loads that product's language map from a file. A virtual device
     * comes from SyteNoTasteDevice. A group of type 0 or 2 is turned into a device bean through
     * PanelUtils. Every other case uses the cached bean for the device ID. With no bean, or with
     * an i18nTime that is not positive, the map stays empty.
     */
    private Map getLang() {
        Map lang = new HashMap();
        String devId = getDeviceID();
        DeviceBean deviceBean = null;
        if (isVDevice()) {
            deviceBean = SyteNoTasteDevice.getInstance().getDev(devId);
        } else {
            long groupId = getGroupID();
            // -1 is the "no group" value that getGroupID returns, so this branch looks up the
            // device directly.
            if (groupId != -1) {
                GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
                // Only group types 0 and 2 build a bean from the group. Any other type, or a
                // missing group bean, falls back to the device bean.
                if (groupBean != null && (groupBean.getType() == 0 || groupBean.getType() == 2)) {
                    deviceBean = PanelUtils.getDeviceBeanInstance(groupBean);
                } else {
                    deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                }
            } else {
                deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            }
        }
        if (deviceBean == null) {
            return lang;
        }
        long i18nTime = deviceBean.getI18nTime();
        String productId = deviceBean.getProductId();
        // The file name combines the product ID and the i18n timestamp. A timestamp of 0 or less
        // skips the file read entirely.
        if (i18nTime > 0) {
            String langString = FileUtil.readTxtFile(TYRCTFileUtil.getI18nFileName(productId, i18nTime));

            try {
                // A parse failure yields an empty map, so a bad file gives the panel no strings
                // instead of an exception.
                lang = JSONObject.parseObject(langString, HashMap.class);
            } catch (Exception e) {
                lang = new HashMap();
            }
        }
        return lang;
    }

    /**
     * The callback follows an error-first shape: null in the first slot, then the info map with
     * isVDevice and lang.
     */
    @ReactMethod
    public void getPanelInfo(Callback callback) {
        Map<String, Object> devInfoMap = new HashMap<>();
        devInfoMap.put("isVDevice", isVDevice());
        devInfoMap.put("lang", getLang());
        if (callback != null) {
            callback.invoke(null, Arguments.makeNativeMap(devInfoMap));
        }
    }

    /**
     * Asks the presenter to query one data point. With no presenter it returns without calling
     * either callback. Only the first of onError or onSuccess reaches JS, because a React Native
     * callback may be invoked only once.
     */
    @ReactMethod
    public void getDpDataFromDevice(ReadableMap params, final Callback success, final Callback onError) {
        try {
            if (getPanel() == null) {
                return;
            }
            String dpId = params.getString("dpId");
            // A one-element array gives the anonymous callback a counter it can change, since
            // captured locals must be effectively final. The first call sees 0 and replies; any
            // later call sees 1 or more and is dropped.
            final int[] num = {0};
            getPanel().getDp(dpId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (num[0]++ == 0) {
                        onError.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }
                }

                @Override
                public void onSuccess() {
                    if (num[0]++ == 0) {
                        success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    }
                }
            });
        }catch (IllegalViewOperationException e) {
            // A view operation error only goes back to JS. Any other exception is also passed to
            // UmengHelper.error before the error result is returned.
            onError.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }catch (Exception e) {
            UmengHelper.error(MicroContext.getApplication(), e.getMessage());
            onError.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Copies the JS number array into a list of Integers, for example [1, 20] becomes [1, 20],
     * then asks the presenter for those data points. The same once-only counter guards the two
     * callbacks.
     */
    @ReactMethod
    public void getDpsWithDevId(String devId, ReadableArray params, final Callback success, final Callback onError) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < params.size(); i++) {
            ids.add(params.getInt(i));
        }
        final int[] num = {0};
        getPanel().getDpsInfo(ids, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (num[0]++ == 0){
                    onError.invoke(TYRCTCommonUtil.toErrorResult(error));
                }
            }

            @Override
            public void onSuccess() {
                if (num[0]++ == 0){
                    success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                }
            }
        });
    }

    /**
     * Sends a data-point command through the presenter's default channel. "command" is the map to
     * send, and "option" selects the shake or voice feedback, which plays before sending. Only the
     * first result reaches JS. A second result is reported to UmengHelper instead of invoking a
     * callback again.
     */
    @ReactMethod
    public void putDpData(ReadableMap params, final Callback success, final Callback onError) {
        try {
            if (getPanel() == null) {
                return;
            }
            final ReadableMap command = params.getMap("command");
            int option = params.getInt("option");

            playShakeAndVoice(option);

            final int[] num = {0};
            // WriteMapNullValue keeps keys whose value is null, so {"1": null} is serialized as
            // {"1":null} instead of {}. The MQTT and local variants below do not pass this flag.
            getPanel().send(JSON.toJSONString(TYRCTCommonUtil.parseToMap(command), SerializerFeature.WriteMapNullValue), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (num[0]++ == 0){
                        L.i("<==>", "Publish error：" + code + "|" + error);
                        onError.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }else{
                        UmengHelper.error(MicroContext.getApplication(), command + " putDpData onError");
                    }
                }

                @Override
                public void onSuccess() {
                    if (num[0]++ == 0){
                        L.i("<==>", "Publish success");
                        success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    }else{
                        UmengHelper.error(MicroContext.getApplication(), command + " putDpData onError");
                    }
                }
            });
        }catch (IllegalViewOperationException e) {
            onError.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }catch (Exception e) {
            UmengHelper.error(MicroContext.getApplication(), e.getMessage());
            onError.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Maps the gateway's two online flags to a string that JS receives directly, not wrapped as a
     * result. Both flags true gives "all", only local gives "local", and only cloud gives "mqtt".
     * Neither flag, or a gateway missing from the cache, gives "none".
     */
    @ReactMethod
    public void getPanelNetType(ReadableMap params, Callback callback) {
        try {
            String gwId = params.getString("gwId");
            DeviceBean ret = TuyaHomeSdk.getDataInstance().getDeviceBean(gwId);
            if (ret != null) {
                if (ret.getIsOnline() && ret.getIsLocalOnline()) {
                    callback.invoke("all");
                } else {
                    if (ret.getIsLocalOnline()) {
                        callback.invoke("local");
                    } else if (ret.getIsOnline()) {
                        callback.invoke("mqtt");
                    } else {
                        callback.invoke("none");
                    }
                }
            } else {
                callback.invoke("none");
            }
        }catch (IllegalViewOperationException e) {
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }catch (Exception e) {
            UmengHelper.error(MicroContext.getApplication(), e.getMessage());
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Same flow as putDpData, but it sends through sendByInternet. It serializes without
     * WriteMapNullValue, so entries with null values are left out of the JSON.
     */
    @ReactMethod
    public void putMqttDpData(ReadableMap params, final Callback success, final Callback onError) {
        try {
            if (getPanel() == null) {
                return;
            }
            final ReadableMap command = params.getMap("command");
            int option = params.getInt("option");

            playShakeAndVoice(option);

            final int[] num = {0};
            getPanel().sendByInternet(JSON.toJSONString(TYRCTCommonUtil.parseToMap(command)), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (num[0]++ == 0){
                        onError.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }else{
                        UmengHelper.error(MicroContext.getApplication(), command + " putDpData onError");
                    }
                }

                @Override
                public void onSuccess() {
                    if (num[0]++ == 0){
                        success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    }else{
                        UmengHelper.error(MicroContext.getApplication(), command + " putDpData onError");
                    }
                }
            });
        }catch (IllegalViewOperationException e) {
            onError.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }catch (Exception e) {
            UmengHelper.error(MicroContext.getApplication(), e.getMessage());
            onError.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Same flow as putDpData through sendByIntranet. A second result is dropped silently here
     * instead of being reported.
     */
    @ReactMethod
    public void putLocalDpData(ReadableMap params, final Callback success, final Callback onError) {
        try {
            if (getPanel() == null) {
                return;
            }
            ReadableMap command = params.getMap("command");
            int option = params.getInt("option");

            playShakeAndVoice(option);

            final int[] num = {0};

            getPanel().sendByIntranet(JSON.toJSONString(TYRCTCommonUtil.parseToMap(command)), new IResultCallback() {

                @Override
                public void onError(String code, String error) {
                    if (num[0]++ == 0){
                        onError.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }
                }

                @Override
                public void onSuccess() {
                    if (num[0]++ == 0) {
                        success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    }
                }
            });
        }catch (IllegalViewOperationException e) {
            onError.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }catch (Exception e) {
            UmengHelper.error(MicroContext.getApplication(), e.getMessage());
            onError.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * The native helper returns a packed ARGB int, and Color.red, green and blue extract its
     * channels. For example, 0xFFFFA050 gives r=255, g=160, b=80. "w" echoes the input brightness
     * unchanged.
     */
    @ReactMethod
    public void calculateWhiteModeColor(ReadableMap params, final Callback callback) {
        try{
            int v = params.getInt("brightness");

            int temper = params.getInt("temperature");

            int color = TuyaJniUtil.calculateColorByValueAndTemper(v, temper);
            WritableMap map = Arguments.createMap();
            map.putInt("r", Color.red(color));
            map.putInt("g", Color.green(color));
            map.putInt("b", Color.blue(color));
            map.putInt("w", v);
            L.d(TAG, "color:" + color + ", r:" + Color.red(color) + ", g:" + Color.green(color) + ", b:" + Color.blue(color) + ", w" + v);
            callback.invoke(map);
        }catch (IllegalViewOperationException e) {
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }catch (Exception e) {
            UmengHelper.error(MicroContext.getApplication(), e.getMessage());
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Returns whatever map the presenter builds for the current device. It does nothing when there
     * is no presenter.
     */
    @ReactMethod
    public void getDevInfo(ReadableMap ret, final Callback callback) {
        try {
            if (getPanel() == null) {
                return;
            }
            L.d(TAG, "getDevInformation");
            callback.invoke(getPanel().getDevInfo());
        }catch (IllegalViewOperationException e) {
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }catch (Exception e) {
            UmengHelper.error(MicroContext.getApplication(), e.getMessage());
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Fetches the device properties and converts the returned Map into a WritableMap. Unlike the
     * dp methods, it has no once-only counter.
     */
    @ReactMethod
    public void getDevProperty(final Callback success, final Callback onError) {
        if (getPanel() == null) {
            return;
        }
        getPanel().getDeviceProperty(new IPropertyCallback<Map>() {
            @Override
            public void onError(String code, String error) {
                onError.invoke(TYRCTCommonUtil.toErrorResult(error));
            }

            @Override
            public void onSuccess(Map data) {
                WritableMap map = TYRCTCommonUtil.parseToWritableMap(data);
                success.invoke(map);
            }
        });
    }

    /**
     * Opens the network check screen for the panel's device. The finishing check avoids starting
     * an activity from one that is being torn down.
     */
    @ReactMethod
    public void gotoDeviceWifiNetworkMonitor() {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        NetworkCheckActivity.StartCheckNetActivity(getCurrentActivity(), getDeviceID());
    }

    /**
     * A mesh sub-device is unbound through the mesh manager using its mesh ID. Any other device,
     * or an ID missing from the cache, is removed through a device instance. Both paths answer
     * with a TY_SUCCESS result or the SDK error text.
     */
    @ReactMethod
    public void deleteDeviceInfo(final Callback success, final Callback onError) {
        String devId = getDeviceID();
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (bean != null && bean.isBleMesh()) {
            MeshServiceManager.unBindMeshSubDevice(bean.getMeshId(), devId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    onError.invoke(TYRCTCommonUtil.toErrorResult(error));
                }

                @Override
                public void onSuccess() {
                    success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                }
            });
        } else {
            TuyaHomeSdk.newDeviceInstance(devId).removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    onError.invoke(TYRCTCommonUtil.toErrorResult(error));
                }

                @Override
                public void onSuccess() {
                    success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                }
            });
        }
    }

    /**
     * Queries the listed dp IDs from the mesh node. The node ID is the panel's device ID itself,
     * and the mesh ID comes from its cached bean. Only failures are reported; onSuccess has an
     * empty body.
     */
    @ReactMethod
    public void getDpDataFromMeshDevice(ReadableMap params, final Callback onError) {
        String devId = getDeviceID();
        ReadableArray array = params.getArray("dpIds");
        ArrayList<Object> list = TYRCTCommonUtil.parseToList(array);
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        String meshId = bean.getMeshId();
        String nodeId = devId;
        MeshServiceManager.queryMeshDeviceInfo(meshId, nodeId, list, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                onError.invoke(TYRCTCommonUtil.toErrorResult(error));
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Turns each JS node number into a two-digit lowercase hex node ID and looks up that
     * sub-device in the panel device's mesh. For example, 10 becomes "0a", 255 becomes "ff" and
     * 300 becomes "12c". The result maps each number to {name}. The first node that is not found
     * sends an error and stops, so the success callback is not called.
     */
    @ReactMethod
    public void getMeshDeviceInfoByNodeId(ReadableMap params, Callback callback, Callback errorCallback) {
        ReadableArray array = params.getArray("nodeIds");
        ArrayList<Object> nodes = TYRCTCommonUtil.parseToList(array);
        Map<Integer, Object> map = new HashMap<>();
        Iterator iterator = nodes.iterator();

        while(iterator.hasNext()) {
            Object nodeObj = iterator.next();
            // The unboxing cast needs each element to be a Double. Any other type throws
            // ClassCastException, which this method does not catch.
            double nodeDouble = (double) nodeObj;
            int nodeInt = Double.valueOf(nodeDouble).intValue();
            String id = String.format("%02x", nodeInt);
            DeviceBean panelDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(this.getDeviceID());
            // If the panel's own device is not in the cache, the mesh instance is created with ""
            // as the mesh ID.
            DeviceBean deviceBean = TuyaHomeSdk.newBlueMeshDeviceInstance(panelDeviceBean != null ? panelDeviceBean.getMeshId() : "").getMeshSubDevBeanByNodeId(id);
            if (deviceBean != null) {
                Map<String, Object> deviceMap = new HashMap<>();
                deviceMap.put("name", deviceBean.getName());
                map.put(nodeInt, deviceMap);
            } else {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult(nodeObj + " device not exist"));
                return;
            }
        }

        WritableMap nodeInfo = TYRCTCommonUtil.parseToWritableMap(map);
        callback.invoke(nodeInfo);
    }

    /**
     * Fires the system intent that asks the user to turn Bluetooth on. It needs a live,
     * non-finishing activity to start from.
     */
    @ReactMethod
    public void gotoBlePermissions() {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        getCurrentActivity().startActivity(enabler);
    }

    /**
     * The support check runs only when an activity exists. Without one, the answer depends only on
     * whether the adapter is enabled. The result is {state: boolean}.
     */
    @ReactMethod
    public void getBleManagerState(Callback callback) {
        Map<String, Object> map = new HashMap<>();
        if (getCurrentActivity() != null && !BluetoothUtils.isBleSupported(getCurrentActivity())) {
            map.put("state", false);
        } else if (BluetoothUtils.isBluetoothEnabled()) {
            map.put("state", true);
        } else {
            map.put("state", false);
        }
        WritableMap panelInfo = TYRCTCommonUtil.parseToWritableMap(map);
        callback.invoke(panelInfo);
    }

    /**
     * Saves one property code and value through the presenter. The result is TY_SUCCESS or the
     * error text, and nothing happens without a presenter.
     */
    @ReactMethod
    public void setDevProperty(String code, String value, final Callback success, final Callback onError) {
        if (getPanel() == null) {
            return;
        }
        getPanel().saveDeviceProperty(code, value, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                onError.invoke(TYRCTCommonUtil.toErrorResult(error));
            }

            @Override
            public void onSuccess() {
                success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
            }

        });
    }
    /**
     * Builds a backend request from JS. "a" is the API name and is required. "v" is the version
     * and defaults to "1.0". Non-null postData entries are copied in. The request is then marked
     * N4H5 and session-required, and gwId, devId, bizType and the current home ID are added. The
     * raw response string goes to success, and the failure message is wrapped as an error result.
     */
    @ReactMethod
    public void apiRequest(ReadableMap params, final Callback success, final Callback onError) {
        HashMap<String, Object> apiParams = TYRCTCommonUtil.parseToMap(params);
        String api = (String) apiParams.get("a");
        String version = (String) apiParams.get("v");
        if (TextUtils.isEmpty(api)) {
            onError.invoke(TYRCTCommonUtil.toErrorResult("Api is empty"));
            return;
        }
        if (TextUtils.isEmpty(version)) {
            version = "1.0";
        }
        ApiParams apiParam = new ApiParams(api, version);
        Object postData = apiParams.get("postData");
        if (postData != null) {
            // The round trip through JSON turns whatever map type postData arrived as into a
            // JSONObject that can be walked by key. Null values are skipped.
            JSONObject postJson = JSONObject.parseObject(JSON.toJSONString(apiParams.get("postData")));
            if (postJson != null && postJson.keySet() != null) {
                for (String key: postJson.keySet()) {
                    Object value = postJson.get(key);
                    if (value != null) {
                        apiParam.putPostData(key, value);
                    }
                }
            }
        }
        apiParam.setIsN4H5Request(true);
        apiParam.setSessionRequire(true);

        // gwId and devId are both set to the panel's device ID. They are put after the copied
        // postData entries.
        String devId = getDeviceID();
        apiParam.putPostData("gwId", devId);
        apiParam.putPostData("devId", devId);
        // For example, with group ID 5 bizType is 1, and with no group (-1) bizType is 0.
        if (getGroupID() != -1L) {
            apiParam.putPostData("bizType", 1);
        } else {
            apiParam.putPostData("bizType", 0);
        }
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Without a family service the home ID stays 0.
        long homeId = 0;
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        apiParam.setGid(homeId);

        getPanelBusiness().asyncRequest(apiParam, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String o, String errorMessage) {
                onError.invoke(TYRCTCommonUtil.toErrorResult(errorMessage));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String o, String errorMessage) {
                success.invoke(o);
            }
        });
    }

    /**
     * Fetches the sub-devices of the given gateway asynchronously and converts each DeviceBean
     * with the presenter's getDevInfo. If success is null or no presenter exists when the data
     * arrives, nothing is sent. Either callback may be null.
     */
    @ReactMethod
    public void getSubDeviceList(ReadableMap params, final Callback success, final Callback onError) {
        try {
            String devId = params.getString("devId");

            TuyaHomeSdk.getDataInstance().getSubDevList(devId, new ITuyaDataCallback<List<DeviceBean>>() {
                @Override
                public void onSuccess(List<DeviceBean> result) {
                    if (success == null || getPanel() == null) return;

                    WritableArray array = Arguments.createArray();
                    for (DeviceBean deviceBean : result) {
                        array.pushMap(getPanel().getDevInfo(deviceBean));
                    }
                    success.invoke(array);
                }

                @Override
                public void onError(String code, String error) {
                    if (onError != null) {
                        onError.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (onError != null) {
                onError.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
            }
        }
    }

    /**
     * Lists the rooms of the current home as {roomId, name}. A missing family service, a missing
     * home or home bean, and an empty or null room list each end in onError.
     */
    @ReactMethod
    public void getRoomsInCurrentHome(final Callback success, final Callback onError) {
        AbsFamilyService service = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (service == null) {
            onError.invoke(TYRCTCommonUtil.toErrorResult("can not get server"));
            return;
        }
        WritableArray array = Arguments.createArray();
        ITuyaHome home = service.getTuyaHome();
        if (home == null || home.getHomeBean() == null) {
            onError.invoke(TYRCTCommonUtil.toErrorResult("can not get room data"));
            return;
        }
        List<RoomBean> beans = home.getHomeBean().getRooms();
        if (beans != null && beans.size() > 0) {
            for (RoomBean bean: beans) {
                WritableMap map = Arguments.createMap();
                // Concatenating with "" sends the long room ID as a string; for example, 12
                // becomes "12".
                map.putString("roomId", "" + bean.getRoomId());
                map.putString("name", bean.getName());
                array.pushMap(map);
            }
            success.invoke(array);
        } else {
            onError.invoke(TYRCTCommonUtil.toErrorResult("can not get room data"));
        }
    }

    /**
     * roomId arrives as a string and is parsed with Long.valueOf. A non-numeric value throws
     * NumberFormatException, and the empty catch absorbs it, so neither callback runs.
     */
    @ReactMethod
    public void addDeviceToRoom(String roomId, String devId, final Callback success, final Callback fail) {
        try {
            TuyaHomeSdk.newRoomInstance(Long.valueOf(roomId)).addDevice(devId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    fail.invoke(TYRCTCommonUtil.toErrorResult(error));
                }

                @Override
                public void onSuccess() {
                    // success carries no arguments. The homepage service, if present, is then told
                    // about the room change, posted to the UI queue thread.
                    success.invoke();
                    AbsHomepageService service = (AbsHomepageService)MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
                    if (service != null) {
                        final AbsHomepageService pService = service;
                        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
                            @Override
                            public void run() {
                                pService.onRoomRelationChanged();
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Removes the given sub-device through a device instance. Both callbacks are optional and are
     * null-checked before use.
     */
    @ReactMethod
    public void removeSubDevice(ReadableMap params, final Callback success, final Callback onError) {
        try {
            String devId = params.getString("devId");

            TuyaHomeSdk.newDeviceInstance(devId).removeDevice(new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (onError != null) {
                        onError.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }
                }

                @Override
                public void onSuccess() {
                    if (success != null) {
                        success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (onError != null) {
                onError.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
            }
        }
    }

    /**
     * Renames the given device through a device instance, with optional callbacks as in
     * removeSubDevice.
     */
    @ReactMethod
    public void renameSubDeviceName(ReadableMap params, final Callback success, final Callback onError) {
        try {
            String devId = params.getString("devId");
            String name = params.getString("name");

            TuyaHomeSdk.newDeviceInstance(devId).renameDevice(name, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (onError != null) {
                        onError.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }
                }

                @Override
                public void onSuccess() {
                    if (success != null) {
                        success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (onError != null) {
                onError.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
            }
        }
    }

    /**
     * Variant of apiRequest. It first requires either a group of type 0 or a device still in the
     * cache, and otherwise answers "device is removed". gwId and devId from JS win when present
     * and non-empty. They are set before postData is copied, and there is no N4H5 flag or bizType.
     * On failure, the whole BusinessResponse is sent as JSON instead of a wrapped error.
     */
    @ReactMethod
    public void apiRNRequest(ReadableMap params, final Callback success, final Callback onError) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(getGroupID());
        if(!(groupBean != null && groupBean.getType() == 0) && (TuyaHomeSdk.getDataInstance().getDeviceBean(getDeviceID()) == null)){
            onError.invoke(TYRCTCommonUtil.toErrorResult("device is removed"));
            return;
        }

        HashMap<String, Object> apiParams = TYRCTCommonUtil.parseToMap(params);
        String api = (String) apiParams.get("a");
        String version = (String) apiParams.get("v");
        if (TextUtils.isEmpty(api)) {
            onError.invoke(TYRCTCommonUtil.toErrorResult("Api is empty"));
            return;
        }
        if (TextUtils.isEmpty(version)) {
            version = "1.0";
        }
        ApiParams apiParam = new ApiParams(api, version);

        Object gwId = apiParams.get("gwId");
        // A present gwId must be a String, or the cast throws ClassCastException. The same applies
        // to devId below.
        if(gwId == null || TextUtils.isEmpty((String) gwId)){
            apiParam.putPostData("gwId", getDeviceID());
        }else {
            apiParam.putPostData("gwId", gwId);
        }

        Object devId = apiParams.get("devId");
        if(devId == null || TextUtils.isEmpty((String) devId)){
            apiParam.putPostData("devId", getDeviceID());
        }else {
            apiParam.putPostData("devId", devId);
        }
        Object postData = apiParams.get("postData");
        if (postData != null) {
            JSONObject postJson = JSONObject.parseObject(JSON.toJSONString(apiParams.get("postData")));
            if (postJson != null && postJson.keySet() != null) {
                for (String key: postJson.keySet()) {
                    Object value = postJson.get(key);
                    if (value != null) {
                        apiParam.putPostData(key, value);
                    }
                }
            }
        }
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = 0;
        if (familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }
        apiParam.setGid(homeId);
        apiParam.setSessionRequire(true);
        getPanelBusiness().asyncRequest(apiParam, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String o, String errorMessage) {
                onError.invoke(JSON.toJSONString(bizResponse));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String o, String errorMessage) {
                success.invoke(o);
            }
        });
    }

    /**
     * Asks the presenter to open the device's more-settings screen.
     */
    @ReactMethod
    public void showDeviceMenu() {
        if (getPanel() == null) {
            return;
        }
        getPanel().gotoMoreActivity();
    }

    /**
     * Serializes the JS alarm array to a JSON string for the presenter's alarm screen. Does
     * nothing for a null array or no presenter.
     */
    @ReactMethod
    public void goToAlarmListActivity(ReadableArray array){
        if (array == null || getPanel() == null){
            return;
        }
        String alarmsDpData = JSONObject.toJSONString(TYRCTCommonUtil.parseToList(array));
        getPanel().gotoAlarmActivity(alarmsDpData);
    }

    /**
     * Opens the dp alarm screen. "category" is required, and an empty or missing value returns
     * early. "repeat" defaults to 0. "timerConfig.background" goes through Color.parseColor, so
     * "#FF0000" gives 0xFFFF0000. A string Color cannot parse throws IllegalArgumentException, and
     * background stays 0 when it is absent.
     */
    @ReactMethod
    public void gotoDpAlarm(ReadableMap params) {
        if (params == null || getPanel() == null) return;

        String category = "";
        if (params.hasKey("category")){
            category = params.getString("category");
        }

        if (TextUtils.isEmpty(category)) return;

        int repeatDataLength = 0;
        if (params.hasKey("repeat")){
            repeatDataLength = params.getInt("repeat");
        }

        int background = 0;
        if (params.hasKey("timerConfig")) {
            ReadableMap timerConfig = params.getMap("timerConfig");
            if (timerConfig.hasKey("background")) {
                background = Color.parseColor(timerConfig.getString("background"));
            }
        }

        //兼容默认值 []
        ReadableArray emptyArray = Arguments.createArray();

        // Without a "data" key the empty array serializes to "[]".
        ReadableArray dmac = emptyArray;
        if (params.hasKey("data")){
            dmac = params.getArray("data");
        }
        
        String dpSegData = JSONObject.toJSONString(TYRCTCommonUtil.parseToList(dmac));

        getPanel().gotoDpAlarmActivity(dpSegData, category, repeatDataLength, background);
    }

    /**
     * Reverse-geocodes the given points. Each {latitude, longitude} becomes a TuyaLatLonPoint, and
     * each result becomes {address, latitude, longitude, subAddress}. Results are sent in the
     * order the search returns them. onTuyaRegeocodeError has an empty body, so a failed search
     * invokes nothing.
     */
    @ReactMethod
    public void evilTransform(ReadableArray tuyaLatLonPoints, final Callback callback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        int length = tuyaLatLonPoints.size();
        int i = 0;
        ArrayList<TuyaLatLonPoint> points = new ArrayList<>();
        while (i < length) {
            ReadableMap point = tuyaLatLonPoints.getMap(i);
            double latitude = point.getDouble("latitude");
            double longitude = point.getDouble("longitude");
            TuyaLatLonPoint tuyaLatLonPoint = new TuyaLatLonPoint();
            tuyaLatLonPoint.latitude = latitude;
            tuyaLatLonPoint.longitude = longitude;
            points.add(tuyaLatLonPoint);
            i++;
        }
        TuyaGeocodeSearch search = new TuyaGeocodeSearch();
        search.getTuyaLocationAddress(getCurrentActivity(), points, new OnTuyaGeocodeSearchListener() {
            @Override
            public void onTuyaRegeocodeSearched(List<TuyaLatLonAddress> addressList) {
                // An exception while building the array is reported and returned through the same
                // callback as an error result.
                try {
                    WritableArray array = Arguments.createArray();
                    for (TuyaLatLonAddress address: addressList) {
                        WritableMap map = Arguments.createMap();
                        map.putString("address", address.address);
                        map.putDouble("latitude", address.latitude);
                        map.putDouble("longitude", address.longitude);
                        map.putString("subAddress", address.subAddress);
                        array.pushMap(map);
                    }
                    callback.invoke(array);
                }catch (Exception e) {
                    UmengHelper.error(MicroContext.getApplication(), e.getMessage());
                    callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
                }
            }

            @Override
            public void onTuyaRegeocodeError() {

            }
        });
    }

    /**
     * Location.distanceBetween writes the great-circle distance in metres into distance[0]. That
     * float is sent as the result. Any exception, such as a missing key, sends an error result
     * through the same callback.
     */
    @ReactMethod
    public void calculationDistance(ReadableMap googleObject, final Callback successCallback) {
        try {
            ReadableMap googleOldLocation = googleObject.getMap("oldLocation");
            double oldLatitude = googleOldLocation.getDouble("latitude");
            double oldLongitude = googleOldLocation.getDouble("longitude");

            ReadableMap googleNewLocation = googleObject.getMap("newLocation");
            double newLatitude = googleNewLocation.getDouble("latitude");
            double newLongitude = googleNewLocation.getDouble("longitude");

            float[] distance = new float[1];
            Location.distanceBetween(oldLatitude, oldLongitude, newLatitude, newLongitude, distance);
            successCallback.invoke(distance[0]);
        }catch (Exception e) {
            e.printStackTrace();
            UmengHelper.error(MicroContext.getApplication(), e.getMessage());
            successCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Takes the location manager's current LocationBean, reverse-geocodes that single point, and
     * returns the first address as {latitude, longitude, address}. An empty or null result list
     * sends an error result with the text "null". A search error invokes nothing.
     */
    @ReactMethod
    public void updateLocation(ReadableMap params, final Callback callback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        try {
            LocationBean bean = TuyaLocationManager.getInstance(MicroContext.getApplication()).getLocation();
            TuyaLatLonPoint point = new TuyaLatLonPoint();
            double latitude = bean.getLat();
            double longitude = bean.getLon();
            point.latitude = latitude;
            point.longitude = longitude;
            TuyaGeocodeSearch search = new TuyaGeocodeSearch();
            ArrayList<TuyaLatLonPoint> list = new ArrayList<TuyaLatLonPoint>();
            list.add(point);
            search.getTuyaLocationAddress(getCurrentActivity(), list, new OnTuyaGeocodeSearchListener() {

                @Override
                public void onTuyaRegeocodeSearched(List<TuyaLatLonAddress> list) {
                    WritableMap map = Arguments.createMap();
                    if (list != null && !list.isEmpty()) {
                        TuyaLatLonAddress address = list.get(0);
                        map.putDouble("latitude", address.getLatitude());
                        map.putDouble("longitude", address.getLongitude());
                        map.putString("address", address.getAddress());
                        callback.invoke(map);
                    } else {
                        callback.invoke(TYRCTCommonUtil.toErrorResult("null"));
                    }
                }

                @Override
                public void onTuyaRegeocodeError() {

                }

            });

        }catch (IllegalViewOperationException e) {
            e.printStackTrace();
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }catch (Exception e) {
            UmengHelper.error(MicroContext.getApplication(), e.getMessage());
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Converts a GCJ-02 coordinate to WGS-84 through PositionUtil and returns the converted
     * {latitude, longitude}.
     */
    @ReactMethod
    public void gcj02ToWgs84Location(ReadableMap params, final Callback callback) {
        try {
            double latitude = params.getDouble("latitude");
            double longitude = params.getDouble("longitude");
            PositionUtil.Gps gps = PositionUtil.gcj_To_Gps84(latitude, longitude);
            WritableMap map = Arguments.createMap();
            map.putDouble("latitude", gps.getWgLat());
            map.putDouble("longitude", gps.getWgLon());
            callback.invoke(map);
        }catch (Exception e) {
            e.printStackTrace();
            callback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * Replaced on each startListening call and read in onRequestPermissionsResult to check the
     * grant.
     */
    private CheckPermissionUtils mPermissionUtils;
    /**
     * Request code that ties a permission result back to the microphone request made in
     * startListening.
     */
    private static final int MUSIC_RECORD_AUDIO = 168;
    /**
     * Created on first use by gotoRecorder. It is stopped by stopListening and in onHostDestroy.
     */
    private Recorder mRecorder;

    @ReactMethod
    public void startListening() {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // Runtime permission checks apply only from API 23 (M). Below that, the recorder starts
        // directly.
        mPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
        boolean success = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !mPermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO)) {
            success = false;
        }
        if (success) {
            gotoRecorder();
        } else {
            // The request is sent only when the host activity is a PermissionAwareActivity;
            // otherwise nothing happens.
            if (getCurrentActivity() instanceof PermissionAwareActivity) {
                PermissionAwareActivity activity = (PermissionAwareActivity) getCurrentActivity();
                activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, MUSIC_RECORD_AUDIO, this);
            }
        }
    }

    /**
     * Creates the recorder once and starts it with the React context. Exceptions are printed and
     * not passed to JS.
     */
    private void gotoRecorder(){
        try {
            if (mRecorder == null) {
                mRecorder = new Recorder();
            }
            mRecorder.startListening(getReactApplicationContext());
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts only to MUSIC_RECORD_AUDIO. If the grant passes, recording starts. Otherwise a dialog
     * shows the record-failure text formatted with the app name. Returning true tells React Native
     * to drop this listener after the result.
     */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MUSIC_RECORD_AUDIO) {
            if (mPermissionUtils != null && mPermissionUtils.onRequestPermissionsResult(permissions, grantResults)) {
                gotoRecorder();
            } else {
                String info = CommonUtil.formatString(MicroContext.getApplication().getResources().getString(R.string.record_failure),
                        MicroContext.getLauncherApplicationAgent().getAppName());
                DialogUtil.simpleSmartDialog(getCurrentActivity(), info, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        }
        return true;
    }

    /**
     * Safe to call before startListening, because it checks that mRecorder exists.
     */
    @ReactMethod
    public void stopListening() {
        try {
            if (mRecorder != null) {
                mRecorder.stopListening();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works only when a non-empty BLE UUID exists. A successful read is sent as a one-element
     * array such as [-60]. A failed read invokes nothing.
     */
    @ReactMethod
    public void getBleRssi(final Callback callback) {
        if (!TextUtils.isEmpty(getBLEUUID())) {
            if (mBLEBusiness == null) {
                mBLEBusiness = new BLEBusiness();
            }
            mBLEBusiness.requestBLERssi(getBLEUUID(), new BleRssiListener() {
                @Override
                public void onResult(boolean success, int rssi) {
                    if (success) {
                        WritableArray array = Arguments.createArray();
                        array.pushInt(rssi);
                        callback.invoke(array);
                    }
                }
            });
        } else {
            L.e(TAG, "getBleRssi is not BLE device.");
        }
    }
    
    /**
     * Lists every device in the current home with devId, name, pcc (category), iconUrl, nodeId,
     * isOnline, capability, meshId (the parent ID) and roomId. A home ID of 0 means there is no
     * current home, and a missing home bean also ends in errorCallback.
     */
    @ReactMethod
    public void getDeviceList(Callback callback, Callback errorCallback) {
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        long homeId = 0;
        if(familyService != null) {
            homeId = familyService.getCurrentHomeId();
        }

        if (homeId != 0) {
            ITuyaHome manager = TuyaHomeSdk.newHomeInstance(homeId);

            if (manager.getHomeBean() == null) {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult("homebean not exit"));
                return;
            }

            List<DeviceBean> deviceBeans = manager.getHomeBean().getDeviceList();
            WritableArray deviceBeanList = Arguments.createArray();
            for(DeviceBean deviceBean: deviceBeans) {
                WritableMap deviceMap = Arguments.createMap();
                deviceMap.putString("devId", deviceBean.getDevId());
                deviceMap.putString("name", deviceBean.getName());
                deviceMap.putString("pcc", deviceBean.getCategory());
                deviceMap.putString("iconUrl", deviceBean.getIconUrl());
                deviceMap.putString("nodeId", deviceBean.getNodeId());
                deviceMap.putBoolean("isOnline", deviceBean.getIsOnline());
                deviceMap.putInt("capability", deviceBean.getProductBean().getCapability());
                deviceMap.putString("meshId", deviceBean.getParentId());
                long roomId = 0;
                if (familyService != null) {
                    RoomBean roomBean = familyService.getRoomBeanByDevIdFromCurrentFamily(deviceBean.getDevId());
                    if (roomBean != null) {
                        roomId = roomBean.getRoomId();
                    }
                }
                // WritableMap has no long setter, so the room ID is sent as a double; 123456
                // arrives in JS as 123456. A device with no room gets 0.
                deviceMap.putDouble("roomId", roomId);

                deviceBeanList.pushMap(deviceMap);

            }
            callback.invoke(deviceBeanList);
        } else {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult("home not exit"));
        }
    }

    /**
     * Chooses the key by mesh membership. A device with a null or empty mesh ID uses its own local
     * key. A mesh device uses the local key of the device whose ID equals its mesh ID. If the
     * device or that parent is not in the cache, the callback is not invoked.
     */
    @ReactMethod
    public void aes128EncryptedStringWithPassword(String content, Callback callback) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDeviceID());
        // 是用uuid密码，还是用网关密码
        if (deviceBean != null) {
            if (deviceBean.getMeshId() == null || deviceBean.getMeshId().length() <= 0) {
                String encryStr = AES.encryptString(content, deviceBean.getLocalKey());
                callback.invoke(encryStr);
            } else {
                DeviceBean parentDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getMeshId());
                if (parentDeviceBean != null) {
                    String encryStr = AES.encryptString(content, parentDeviceBean.getLocalKey());
                    callback.invoke(encryStr);
                }
            }
        }
    }

    /**
     * Acts only on devices with a non-empty mesh ID. It decrypts with the parent's local key when
     * the parent is cached, and otherwise with the device's own key. A device without a mesh ID
     * gets no reply.
     */
    @ReactMethod
    public void aes128DecryptedStringWithPassword(String content, Callback callback) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDeviceID());
        // 是用uuid密码，还是用网关密码
        if (deviceBean != null && deviceBean.getMeshId() != null && deviceBean.getMeshId().length() > 0) {
            DeviceBean parentDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getMeshId());
            if (parentDeviceBean != null) {
                String encryStr = AES.decryptString(content, parentDeviceBean.getLocalKey());
                callback.invoke(encryStr);
            } else {
                String encryStr = AES.decryptString(content, deviceBean.getLocalKey());
                callback.invoke(encryStr);
            }
        }
    }

    /**
     * Sends a raw command string over the BLE data channel for the panel's device. The JSON reply
     * goes to success, and the failure message is wrapped for fail. If the BLE service is not
     * found, neither callback runs.
     */
    @ReactMethod
    public void postBleChannelCommand(String command, final Callback success, final Callback fail) {
        L.d(TAG, "postBleChannelCommand() called with: command = [" + command);
        SingleBleService service = (SingleBleService) MicroServiceManager.getInstance().findServiceByInterface(SingleBleService.class.getName());
        if (service != null) {
            service.postDataChannel(getDeviceID(), command, new DataChannelListener() {
                @Override
                public void onSuccess(String json) {
                    L.d(TAG, "onSuccess() called with: json = [" + json + "]");
                    success.invoke(json);
                }

                @Override
                public void onFail(int code, String msg) {
                    L.d(TAG, "onFail() called with: code = [" + code + "], msg = [" + msg + "]");
                    fail.invoke(TYRCTCommonUtil.toErrorResult(msg));
                }
            });
        }
    }

    /**
     * Starts sub-device pairing through the given gateway with a timeout value of 120. Each paired
     * device is emitted as an "activatorDidReceiveDevice" event carrying the presenter's device
     * info, or an empty map if the presenter or bean is missing. Pairing results come as events,
     * not through callback. Only an empty gwId invokes errorCallback.
     */
    @ReactMethod
    public void activeSubDeviceWithGwId(String gwId, Callback callback, Callback errorCallback) {
        if (!TextUtils.isEmpty(gwId)) {
            // Any activator already stored for this gateway is destroyed and removed first, so
            // repeated starts keep one activator per gateway.
            if (mActivatorMap.get(gwId) != null) {
                mActivatorMap.get(gwId).onDestroy();
                mActivatorMap.remove(gwId);
            }

            TuyaGwSubDevActivatorBuilder builder = new TuyaGwSubDevActivatorBuilder()
                    .setDevId(gwId)
                    .setTimeOut(120)
                    .setListener(new ITuyaSmartActivatorListener() {
                        @Override
                        public void onError(String errorCode, String errorMsg) {

                        }

                        @Override
                        public void onActiveSuccess(DeviceBean devResp) {
                            WritableMap map = Arguments.createMap();
                            if (getPanel() != null && devResp != null) {
                                map = getPanel().getDevInfo(devResp);
                            }
                            TYRCTCommonUtil.sendEvent(getReactApplicationContext(), "activatorDidReceiveDevice", map);
                        }

                        @Override
                        public void onStep(String step, Object data) {

                        }
                    });
            ITuyaActivator tuyaActivator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(builder);
            tuyaActivator.start();
            // Stored after start so stopActiveSubDeviceWithGwId and onHostDestroy can reach it.
            mActivatorMap.put(gwId, tuyaActivator);
        } else {
            if (errorCallback != null) {
                errorCallback.invoke();
            }
        }
    }

    @ReactMethod
    public void stopActiveSubDeviceWithGwId(String gwId) {

        // A stored activator is stopped but stays in the map. With no stored one, a new activator
        // is built for the gateway, stopped at once, and stored.
        if (mActivatorMap.get(gwId) != null) {
            mActivatorMap.get(gwId).stop();
        } else {
            TuyaGwSubDevActivatorBuilder builder = new TuyaGwSubDevActivatorBuilder()
                    .setDevId(gwId)
                    .setTimeOut(120);
            ITuyaActivator tuyaActivator = TuyaHomeSdk.getActivatorInstance().newTuyaGwActivator().newSubDevActivator(builder);
            tuyaActivator.stop();
            mActivatorMap.put(gwId, tuyaActivator);
        }
    }

    /**
     * Opens the panel of another cached device through the panel caller service. The call runs on
     * the activity's UI thread because React methods are not called on it. An empty ID, an unknown
     * device, no activity or no service does nothing.
     */
    @ReactMethod
    public void pushToNextPageWithDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        AbsPanelCallerService service = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        if (deviceBean != null && getCurrentActivity() != null && service != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    service.goPanel(getCurrentActivity(), deviceBean);
                }
            });
        }
    }

    /**
     * Sends the JS params as an MQTT message with protocol 501 to the panel's device. Success
     * means only that the send went through. startConnectMqtt's listener forwards incoming
     * messages with the same protocol number 501 as "speakerMqttEventData" events.
     */
    @ReactMethod
    public void getPlayStatus(ReadableMap params, final Callback success, final Callback fail) {
        TuyaHomeSdk.getMqttChannelInstance().sendDeviceMqttMessage(getDeviceID(), params.toHashMap(), 501, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                fail.invoke(TYRCTCommonUtil.toErrorResult(error));
            }

            @Override
            public void onSuccess() {
                success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
            }
        });
    }

    /**
     * volatile so a listener set by one call is visible to the calls that unregister it. At most
     * one listener is stored at a time.
     */
    private volatile ITuyaMqttRetainChannelListener mqttListener;

    @ReactMethod
    public void startConnectMqtt() {
        // The previous listener is unregistered first, so repeated calls do not stack several
        // listeners on the channel.
        if (mqttListener != null) {
            TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
        }
        mqttListener = new ITuyaMqttRetainChannelListener() {
            @Override
            public void onMessageReceived(MqttMessageBean msg) {
                // Only protocol 501 messages are forwarded. Their payload's "data" object is
                // converted to a WritableMap and emitted. Other protocols are ignored.
                if (msg.getProtocol() == 501) {
                    TYRCTCommonUtil.sendEvent(getReactApplicationContext(), "speakerMqttEventData", TYRCTCommonUtil.parseToWritableMap(msg.getData().getJSONObject("data")));
                }
            }
        };
        TuyaHomeSdk.getMqttChannelInstance().registerMqttRetainChannelListener(mqttListener);
    }

    @ReactMethod
    public void stopConnectMqtt() {
        // Clearing the field after unregistering keeps a later stop or destroy from unregistering
        // the same listener twice.
        if (mqttListener != null) {
            TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
            mqttListener = null;
        }
    }

    /**
     * The device ID is read once from the current activity and cached. When there is no current
     * activity it is an empty string, and the lookup waits for an activity.
     */
    public String getDeviceID() {
        // If PanelActivityParameterUtil returns null, the field stays null and the lookup is
        // repeated on the next call that has an activity.
        if (mDeviceId == null && getCurrentActivity() != null) {
            mDeviceId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            return "";
        }
        return mDeviceId;
    }


    /**
     * Same caching rule as getDeviceID. With no current activity the flag is false.
     */
    public Boolean isVDevice() {
        if (mIsVDevice == null && getCurrentActivity() != null) {
            mIsVDevice = PanelActivityParameterUtil.isVDevice(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            return false;
        }
        return mIsVDevice;
    }

    /**
     * Follows the same caching rule. Without a current activity it returns -1, which callers treat
     * as "no group".
     */
    private long getGroupID() {
        if (mGroupId == null && getCurrentActivity() != null) {
            mGroupId = PanelActivityParameterUtil.getGroupId(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            return -1L;
        }
        return mGroupId;
    }

    /**
     * Follows the same caching rule. Without an activity it returns "", which getBleRssi treats as
     * "not a BLE device".
     */
    private String getBLEUUID() {
        if (mBLEUuid == null && getCurrentActivity() != null) {
            mBLEUuid = PanelActivityParameterUtil.getBLEUUID(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            return "";
        }
        return mBLEUuid;
    }

    /**
     * Builds the presenter only when an activity exists and the React instance is active;
     * otherwise it returns null, which most callers check. The config takes the cached device ID,
     * group ID and virtual flag. The React context is handed to the presenter after creation.
     */
    public RNPanelPresenter getPanel() {
        if (mPanel == null && getCurrentActivity() != null && getReactApplicationContext().hasActiveCatalystInstance()) {
            PanelConfig config = new PanelConfig.Builder().setDeviceID(getDeviceID()).setGroupID(getGroupID()).setIsVDevice(isVDevice()).build();
            mPanel = PanelManagerPresenterFactory.getPanelPresenter(config, getCurrentActivity());
            mPanel.setReactContext(getReactApplicationContext());
        }
        return mPanel;
    }

    /**
     * Created on first use. Unlike getPanel, it needs no activity.
     */
    private RNPanelBusiness getPanelBusiness() {
        if (mPanelBusiness == null) {
            mPanelBusiness = new RNPanelBusiness();
        }
        return mPanelBusiness;
    }

    @Override
    public void onHostResume() {
        // Calling getPanel here can build the presenter on the first resume before resuming it.
        if (getPanel() != null)
            mPanel.onResume();
    }

    @Override
    public void onHostPause() {
        // Checks the field, not getPanel, so a pause never builds a presenter just to pause it.
        if (mPanel == null) {
            return;
        }
        getPanel().onPause();
    }

    /**
     * Releases everything this module started: the recorder, the backend business, the presenter
     * (set back to null so getPanel can rebuild it), the feedback holder, the MQTT listener and
     * every stored activator.
     */
    @Override
    public void onHostDestroy() {
        if (mRecorder != null) {
            mRecorder.stopListening();
        }
        if (mPanelBusiness != null) {
            mPanelBusiness.onDestroy();
        }
        if (mPanel != null) {
            mPanel.onDestroy();
            mPanel = null;
        }
        if(mShakeAndVoiceHolder != null) {
            mShakeAndVoiceHolder.destroy();
        }
        if (mqttListener != null) {
            TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
        }
        for (Map.Entry<String, ITuyaActivator> entry: mActivatorMap.entrySet()) {
            entry.getValue().onDestroy();
        }
    }

    /**
     * JavaScript finds this module as NativeModules.TYRCTPanelManager through this name.
     */
    @Override
    public String getName() {
        return TAG;
    }
}
