/*
 * Bridges a React Native panel to native Android features: device and app info, battery and
 * charging state, loading indicators, dialogs, navigation, system bar color, sharing and the
 * current Wi-Fi SSID. JS calls the @ReactMethod entries. Most of them first check for a current,
 * non-finishing activity, then post their UI work to the UI queue thread and reply through the
 * Callback objects they were given. Receiver, battery and screen calls go through a presenter that
 * getPresenter builds lazily from the current activity and that onHostDestroy releases. Until an
 * activity and an active catalyst instance exist, those calls are dropped without any callback.
 */
package com.tuya.smart.panel.reactnative.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.common.utils.WiFiUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.util.TimeStampManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.iconfont.AbsIconFontService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.presenter.TYRCTPublicPresenter;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.TyCommonUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.adapter.SimpleListAdapter;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.location.TuyaLocationManager;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.TemperatureUtils;
import com.syteno.stencil.utils.TimeUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class TYRCTPublicManager extends ReactContextBaseJavaModule implements LifecycleEventListener {
    private static final String TAG = "TYRCTPublicManager";

    /**
     * Built on first need by getPresenter and cleared in onHostDestroy; it stays bound to the
     * activity that was current when it was built.
     */
    private TYRCTPublicPresenter mPresenter;

    public TYRCTPublicManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JS finds the module by this name, so changing TAG changes the name that JS code must
        // use.
        return TAG;
    }

    @ReactMethod
    public void registerReceiver(String action) {
        // Without a presenter the request is ignored and JS gets no error.
        if (this.getPresenter() == null) {
            return;
        }
        getPresenter().registerReceiver(action);
    }

    @ReactMethod
    public void unregisterReceiver(String action) {
        if (this.getPresenter() == null) {
            return;
        }
        getPresenter().unregisterReceiver(action);
    }

    @ReactMethod
    public void battery(Callback callback) {
        if (this.getPresenter() == null) {
            return;
        }
        // The battery receiver is registered before the read, and the reply is the percent the
        // presenter holds at that moment; when no presenter can be built, the callback is never
        // invoked.
        getPresenter().registerReceiver("receiver_battery");
        callback.invoke(getPresenter().getInfo().getPercent());
    }

    // ----------------------------------------------- 底层 device 相关业务  -----------------------------------------------
    @ReactMethod
    public void screenAlwaysOn(boolean enable) {
        if (this.getPresenter() == null) {
            return;
        }
        getPresenter().keepScreenOn(enable);
    }

    @ReactMethod
    public void deviceIsCharging(Callback callback) {
        if (this.getPresenter() == null) {
            return;
        }
        // Same order as battery: register the receiver first, then send the stored charging flag.
        getPresenter().registerReceiver("receiver_battery");
        callback.invoke(getPresenter().getInfo().isCharge());
    }

    /**
     * Exposes device and app info to JS under the mobileInfo key.
     */
    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // These values are snapshots taken when the bridge reads the constants; getMobileInfo
        // reads most of the same fields again on every call.
        Map<String, Object> subConstantsMap = new HashMap<>();
        Map<String, Object> contentMap = new HashMap<>();
        LocationBean locationBean = TuyaLocationManager.getInstance(MicroContext.getApplication()).getLocation();

        subConstantsMap.put("os", "Android");
        subConstantsMap.put("appVersion", Wgine.appVersion);
        subConstantsMap.put("osSystem", android.os.Build.VERSION.RELEASE);
        // lat and lon come from the location object the location manager returns.
        subConstantsMap.put("lat", locationBean.getLat());
        subConstantsMap.put("lon", locationBean.getLon());
        subConstantsMap.put("lang", TuyaUtil.getLang(MicroContext.getApplication()));
        subConstantsMap.put("ele", "");
        subConstantsMap.put("platform", android.os.Build.MODEL);
        subConstantsMap.put("ttid", Wgine.appTtid);
        // celsius is the inverse of the Fahrenheit setting, so true means Celsius display.
        subConstantsMap.put("celsius", !TemperatureUtils.isFahrenheit());
        subConstantsMap.put("countryCode", TyCommonUtil.getCountryCode(MicroContext.getApplication(), ""));

        // 用户相关
        User user = TuyaHomeSdk.getUserInstance().getUser();
        // phoneCode is added only when the SDK returns a user, so JS may find the key missing.
        if (user != null) {
            subConstantsMap.put("phoneCode", user.getPhoneCode());
        }
        subConstantsMap.put("service", TuyaSmartNetWork.getRegion());
        subConstantsMap.put("appRnVersion", MicroContext.getApplication().getString(R.string.app_rn_version));
        subConstantsMap.put("googleMap", TuyaSdk.isForeginAccount());
        AbsIconFontService iconFontService = (AbsIconFontService) MicroContext.getServiceManager().findServiceByInterface(AbsIconFontService.class.getName());
        // When the icon-font service is registered its map is sent; otherwise the string stored
        // under fonts_icon_name is sent, so the value's type differs between the two cases.
        if (iconFontService != null) {
            subConstantsMap.put("iconfontNameMap", iconFontService.getIconFontMap());
        } else {
            subConstantsMap.put("iconfontNameMap", PreferencesGlobalUtil.getString("fonts_icon_name"));
        }
        subConstantsMap.put("t", TimeStampManager.instance().getCurrentTimeStamp());
        contentMap.put("mobileInfo", subConstantsMap);
        return contentMap;
    }

    @ReactMethod
    public void getNetworkType(Callback callback) {
        WritableMap params = Arguments.createMap();

        // The network type string is wrapped in a map under the key type, so JS receives an object
        // rather than a bare string.
        params.putString("type", PanelUtils.getNetworkType());

        callback.invoke(params);
    }

    @ReactMethod
    public void showLoading(final ReadableMap dic) {
        // The activity is captured on the calling thread, but the finishing check runs later on
        // the UI queue, so an activity that finished in between is caught there.
        final Activity activity = getCurrentActivity();
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Without a title key, an empty title is shown.
                if (dic.hasKey("title")) {
                    ProgressUtil.showLoading(getCurrentActivity(), dic.getString("title"));
                } else {
                    ProgressUtil.showLoading(getCurrentActivity(), "");
                }
                // Each default applies separately: {title:"Wait"} gives showLoading(activity,
                // "Wait") and then setAlpha(0.3, 0.6), while {dimAmount:0.5} gives setAlpha(0.5,
                // 0.6).
                ProgressUtil.setAlpha(
                        dic.hasKey("dimAmount") ? (float) dic.getDouble("dimAmount") : 0.3F,
                        dic.hasKey("alpha") ? (float) dic.getDouble("alpha") : 0.6F);
            }
        });
    }

    @ReactMethod
    public void hideLoading() {
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // Hiding does no activity check, so it runs even when no panel activity is
                // current.
                ProgressUtil.hideLoading();
            }
        });
    }

    @ReactMethod
    public void back() {
        final Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // overridePendingTransition must come right after finish for Android to use these
                // animations for this exit.
                activity.finish();
                activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }

    @ReactMethod
    public void jumpTo(String url) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // Routing runs on the calling bridge thread and is not posted to the UI queue.
        UrlRouter.execute(getCurrentActivity(), url);
    }

    @ReactMethod
    public void setSystemBarColor(final String color) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // The activity is looked up again at run time, and the color string goes to the
                // helper unchanged.
                CommonUtil.initSystemBarColor(getCurrentActivity(), color, false);
            }
        });
    }

    @ReactMethod
    public void getMobileInfo(Callback callback) {
        // Most of the getConstants fields, read again on each call; googleMap and iconfontNameMap
        // are not included.
        WritableMap params = Arguments.createMap();
        LocationBean locationBean = TuyaLocationManager.getInstance(MicroContext.getApplication()).getLocation();

        params.putString("os", "Android");
        params.putString("appVersion", Wgine.appVersion);
        params.putString("osSystem", android.os.Build.VERSION.RELEASE);
        params.putDouble("lat", locationBean.getLat());
        params.putDouble("lon", locationBean.getLon());
        params.putString("lang", TuyaUtil.getLang(MicroContext.getApplication()));
        params.putString("ele", "");
        params.putString("platform", android.os.Build.MODEL);
        params.putString("ttid", Wgine.appTtid);
        // 用户相关
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            params.putString("phoneCode", user.getPhoneCode());
        }
        params.putBoolean("celsius", !TemperatureUtils.isFahrenheit());
        params.putString("countryCode", TyCommonUtil.getCountryCode(MicroContext.getApplication(), ""));
        params.putString("service", TuyaSmartNetWork.getRegion());
        params.putString("service", TuyaSmartNetWork.getRegion());
        params.putString("appRnVersion", MicroContext.getApplication().getString(R.string.app_rn_version));
        params.putDouble("t", TimeStampManager.instance().getCurrentTimeStamp());
        callback.invoke(params);
    }

    @ReactMethod
    public void showPromptDialog(String title, String placeholder, String defaultText, final Callback confirmCallback, final Callback cancelCallback) {
        // When there is no usable activity, no dialog is shown and neither callback is ever
        // invoked.
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            DialogUtil.simpleInputDialog(getCurrentActivity(), title, placeholder, defaultText, false,
                    new DialogUtil.SimpleInputDialogInterface() {
                        @Override
                        public void onPositive(DialogInterface dialog, String inputText) {
                            // Each button dismisses the dialog and then fires its own callback
                            // once; confirm receives the entered text.
                            dialog.dismiss();
                            confirmCallback.invoke(inputText);
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.dismiss();
                            cancelCallback.invoke();
                        }
                    });
        }
    }

    @ReactMethod
    public void bottomListDialog(ReadableArray array, String noSelectedText, final Callback confirmCallback) {
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            // The layout is inflated with no parent, and the dialog, styled with the full-screen
            // animation theme, hosts it.
            LayoutInflater layoutInflater = (LayoutInflater) getReactApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup contentView = (ViewGroup) layoutInflater.inflate(R.layout.dialog_bottom_list, null);
            final Dialog dialog = new Dialog(getCurrentActivity(), R.style.Theme_CustomDialog_Fullscreen_Animation);

            ListView listView = (ListView) contentView.findViewById(R.id.list_view);
            final SimpleListAdapter adapter = new SimpleListAdapter(getCurrentActivity());

            // parseToList turns the JS array into the adapter's items, and noSelectedText is
            // handed to the adapter with them.
            adapter.setData(TYRCTCommonUtil.parseToList(array), noSelectedText);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();
                    Object object = adapter.getItem(position);
                    // Only String items are sent back to JS; for any other item the dialog closes
                    // with no reply.
                    if (object instanceof String && confirmCallback != null) {
                        confirmCallback.invoke(object);
                    }
                }
            });
            contentView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the dialog, and JS receives no callback for it.
                    dialog.dismiss();
                }
            });
            com.syteno.stencil.utils.DialogUtil.customBottomDialog(dialog, contentView, getCurrentActivity());
        }
    }

    @ReactMethod
    public void is24Hour(final Callback callback) {
        // The result comes from the application context, so no activity is needed.
        callback.invoke(TimeUtil.is24Hour(MicroContext.getApplication()));
    }

    @ReactMethod
    public void showEditDialog(final String title, final String editString, final Callback confirmCallback, final Callback cancelCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // Posted to the activity's own UI thread rather than the bridge's UI queue; the cancel and
        // save labels come from string resources.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FamilyDialogUtils.simpleInputDialog(getCurrentActivity(), title, "", editString,
                        getCurrentActivity().getString(R.string.cancel),
                        getCurrentActivity().getString(R.string.save),
                        new FamilyDialogUtils.InputDialogListener() {

                            @Override
                            public void onCancel() {
                                cancelCallback.invoke();
                            }

                            @Override
                            public boolean onConfirm(String text) {
                                confirmCallback.invoke(text);
                                return true;
                            }
                        });
            }
        });
    }

    @ReactMethod
    public void shareMsg(ReadableMap param) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // imagePath stays empty when the key is missing, which selects plain-text sharing.
        String imagePath = "";
        if (param.hasKey("imagePath")) {
            imagePath = param.getString("imagePath");
        }
        if (null != imagePath && !imagePath.equals("")) {
            String imagPath = imagePath.replace("file://", "");
            File file = new File(imagPath);
            // Only an existing regular file is attached as an image stream, with its Uri built by
            // the helper; a missing path or a directory falls back to text/plain.
            if (file.exists() && file.isFile()) {
                intent.setType("image/jpg");
                Uri uri = TyCommonUtil.fromFile(MicroContext.getApplication(), file);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            } else {
                intent.setType("text/plain");
            }
        } else {
            intent.setType("text/plain");
        }

        if (param.hasKey("text")) {
            intent.putExtra(Intent.EXTRA_TEXT, param.getString("text"));
        }
        // Both keys write EXTRA_TEXT, so when text and url are both given, the url is the value
        // kept.
        if (param.hasKey("url")) {
            intent.putExtra(Intent.EXTRA_TEXT, param.getString("url"));
        }
        try {
            // NEW_TASK is required because the chooser is started from the application context,
            // not from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The chooser title is empty. Any exception from starting it is caught and dropped,
            // and this method has no callback to report it.
            getReactApplicationContext().startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
        }
    }

    @ReactMethod
    public void simpleConfirmDialog(final String title, final String tipDesc, final Callback confirmCallback, final Callback cancelCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        // Runs on the UI queue; confirm and cancel each trigger only their own callback.
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                FamilyDialogUtils.showConfirmAndCancelDialog(getCurrentActivity(), title, tipDesc, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        confirmCallback.invoke();
                    }

                    @Override
                    public void onCancelClick() {
                        cancelCallback.invoke();
                    }
                });
            }
        });
    }

    @ReactMethod
    public void simpleTipDialog(final String tipDesc, final Callback confirmCallback) {
        if (getCurrentActivity() == null || getCurrentActivity().isFinishing()) {
            return;
        }
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // Only a confirm listener is passed, so confirmCallback is the only callback that
                // can fire; the title comes from the ty_simple_confirm_title string.
                FamilyDialogUtils.showConfirmAndCancelDialog(getCurrentActivity(), getCurrentActivity().getString(R.string.ty_simple_confirm_title), tipDesc, new FamilyDialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirmClick() {
                        confirmCallback.invoke();
                    }
                });
            }
        });

    }


    @ReactMethod
    public void getWiFiSsid(final Callback callback) {
        // WIFI_SSID starts empty, and that empty value is the reply whenever the SSID cannot be
        // read.
        WritableMap params = Arguments.createMap();
        params.putString("WIFI_SSID", "");

        boolean isAsync = false;
        // With no activity, all checks are skipped and the empty SSID is sent at once.
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            final CheckPermissionUtils checkPermissionUtils = new CheckPermissionUtils(getCurrentActivity());
            // From Android O, reading the SSID needs ACCESS_FINE_LOCATION, so without it the
            // permission is requested first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !checkPermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) { // 只有 8.0 以上才需要判断
                // If the activity cannot request permissions, nothing is requested and the reply
                // below carries the empty SSID.
                if (activity instanceof PermissionAwareActivity) {
                    PermissionAwareActivity permissionAwareActivity = (PermissionAwareActivity) activity;
                    // The request code ties the result to this request; results with other codes
                    // are not answered here.
                    final int REQUEST_CODE_WIFI = 11376;
                    final String[] permission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                    permissionAwareActivity.requestPermissions(permission, REQUEST_CODE_WIFI, new PermissionListener() {
                        @Override
                        public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                            if (requestCode == REQUEST_CODE_WIFI) {
                                // A fresh map is built for this reply and filled only if
                                // ACCESS_FINE_LOCATION shows as granted.
                                WritableMap params = Arguments.createMap();
                                params.putString("WIFI_SSID", "");
                                // The result arrays are parallel, so grantResults[i] belongs to
                                // permissions[i], and the match is made by permission name.
                                for (int i = 0; i < permissions.length; i++) {
                                    if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                                        boolean isGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                                        if (isGranted) {
                                            getSsId(params, activity);
                                            break;
                                        }
                                    }
                                }
                                // The reply is sent whether the permission was granted or denied;
                                // a denial gives the empty SSID.
                                callback.invoke(params);
                                // Returning true tells the activity that this listener can be
                                // removed.
                                return true;
                            }
                            return true;
                        }
                    });
                }
                // When the permission is requested, the reply comes from its result. The flag
                // stops a second, empty reply below.
                isAsync = activity instanceof PermissionAwareActivity;
            } else {
                // Below Android O, or when the permission is already held, the SSID is read at
                // once.
                getSsId(params, activity);
            }
        }
        if (!isAsync) {
            callback.invoke(params);
        }

    }

    private void getSsId(WritableMap params, Activity activity) {
        String SSId = WiFiUtil.getCurrentSSID(activity);
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // The SSID is written only if it is non-empty, Wi-Fi is on, and in lower case it differs
        // from "<unknown ssid>"; otherwise the key keeps its earlier empty value.
        if (!TextUtils.isEmpty(SSId) && WiFiUtil.isWifiOpen(wifiManager) && !SSId.toLowerCase().equals("<unknown ssid>")) {
            params.putString("WIFI_SSID", SSId);
        }
    }

    @Override
    public void initialize() {
        // Registers for host lifecycle events so that onHostDestroy runs and can release the
        // presenter.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    /**
     * Builds the presenter from the current activity on first need. It returns null and builds
     * nothing while there is no activity or no active catalyst instance. Once built, the same
     * instance is returned until onHostDestroy clears it, even if the current activity changes.
     */
    public TYRCTPublicPresenter getPresenter() {
        if (mPresenter == null) {
            if (getCurrentActivity() == null || !getReactApplicationContext().hasActiveCatalystInstance()) {
                return null;
            }
            mPresenter = new TYRCTPublicPresenter(getCurrentActivity());
        }
        return mPresenter;
    }

    @Override
    public void onHostDestroy() {
        // Releases the presenter and clears the field, so the next getPresenter call builds a new
        // one for whatever activity is current then.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }
}
