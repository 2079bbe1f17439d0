/*
 * Bridges native panel state changes into React Native by emitting named JavaScript events on the
 * ReactContext it is given. Each publisher first checks that a context has been set and still has
 * an active catalyst instance, and otherwise drops the event silently. Events raised before
 * setReactContext, or after the bridge shuts down, are therefore lost rather than queued. Payloads
 * are built as WritableMaps; dp data is parsed into maps for device and Wi-Fi sub-device updates
 * but passed as a raw string for other sub-device dp updates. RNPanelPresenter creates one
 * instance per panel and calls into it from SDK listeners, event bus handlers and lifecycle hooks.
 */
package com.tuya.smart.panel.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.syteno.stencil.event.type.ScanEventModel;

public class RNPanelEventManager extends BasePresenter implements IRNPanelEvent {

    private static final String TAG = "RNPanelEventManager ggg";
    /**
     * Set by setReactContext; while it is null, every publisher below returns without sending.
     */
    private ReactContext mReactContext;

    @Override
    public void publishDps(String dps) {
        // The guard repeated in every method: with no context or no active catalyst instance there
        // is no JavaScript side to deliver to.
        if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        L.i("<==>", "dpDataChange dps：" + dps);
        TYRCTCommonUtil.sendEvent(mReactContext, "dpDataChange", TYRCTCommonUtil.parseToWritableMap(dps));
    }

    @Override
    public void deviceChanged() {
        if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        // Carries an empty map, only the signal that device info changed.
        TYRCTCommonUtil.sendEvent(mReactContext, "deviceChanged", Arguments.createMap());
    }

    @Override
    public void notifyDevOnline(boolean isOnline) {

        if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        L.logInLocal(TAG, "deviceStateChange:" + isOnline);
        WritableMap writableMap = Arguments.createMap();
        // Online, local online, network and Bluetooth changes all use the same payload shape, a
        // single boolean under state.
        writableMap.putBoolean("state", isOnline);
        TYRCTCommonUtil.sendEvent(mReactContext, "deviceStateChange", writableMap);
    }

    @Override
    public void notifyDevLocalOnline(boolean isOnline) {

        if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        L.logInLocal(TAG, "deviceLocalStateChange:" + isOnline);
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("state", isOnline);
        TYRCTCommonUtil.sendEvent(mReactContext, "deviceLocalStateChange", writableMap);
    }

    @Override
    public void networkChanged(boolean networkChanged) {
        if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        L.logInLocal(TAG, "networkChanged:" + networkChanged);
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("state", networkChanged);
        // The event name differs from the method name: JavaScript receives networkStateChange.
        TYRCTCommonUtil.sendEvent(mReactContext, "networkStateChange", writableMap);
    }

    @Override
    public void alarmTimerUpdate() {
        if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        // Alarm timer changes are published under linkageTimeUpdate with an empty payload.
        TYRCTCommonUtil.sendEvent(mReactContext, "linkageTimeUpdate", Arguments.createMap());

    }

    @Override
    public void scanResult(ScanEventModel scanEventModel) {
        if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        WritableMap writableMap = Arguments.createMap();
        // Result and source are copied as they are from the scan event.
        writableMap.putString("result", scanEventModel.getResult());
        writableMap.putString("source", scanEventModel.getSource());
        TYRCTCommonUtil.sendEvent(mReactContext, "scanResult", writableMap);
    }

    @Override
    public void notifyBluetoothChanged(boolean isConnect) {

        if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        L.logInLocal(TAG, "bluetoothChanged:" + isConnect);
        WritableMap writableMap = Arguments.createMap();
        writableMap.putBoolean("state", isConnect);
        TYRCTCommonUtil.sendEvent(mReactContext, "bluetoothChange", writableMap);
    }

    public void sendEnterForegroundEvent() {
        if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        // Foreground and background events are sent with null parameters rather than an empty map.
        TYRCTCommonUtil.sendEvent(mReactContext, "enterForegroundEvent", null);
    }


    public void sendEnterBackgroundEvent() {
        if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        TYRCTCommonUtil.sendEvent(mReactContext, "enterBackgroundEvent", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void generalEvent(GeneralEventModel event) {
        if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        WritableMap writableMap = Arguments.createMap();
        // Only two bundle actions are recognised; a null bundle or any other action sends nothing,
        // and the map created above is discarded.
        Bundle bundle = event.getBundle();
        if (bundle == null) {
            return;
        }
        if (TextUtils.equals(bundle.getString("action"), "createFamilyMember")) {
            // Long IDs are sent as strings by concatenation, e.g. memberId 1024 becomes "1024",
            // and an absent long reads as 0. For headPic and account, concatenation turns a
            // missing value into the text "null", while nickName is passed as it is.
            writableMap.putString("homeId", "" + bundle.getLong("homeId"));
            writableMap.putString("nickName", bundle.getString("nickName"));
            writableMap.putBoolean("admin", bundle.getBoolean("admin"));
            writableMap.putString("memberId", "" + bundle.getLong("memberId"));
            writableMap.putString("headPic", "" + bundle.getString("headPic"));
            writableMap.putString("account", "" + bundle.getString("account"));
            TYRCTCommonUtil.sendEvent(mReactContext, "addMember", writableMap);
            return;
        }

        if (TextUtils.equals(bundle.getString("action"), "linkMember")) {
            writableMap.putBoolean("admin", bundle.getBoolean("admin"));
            // linkMember carries fewer fields, and its account is passed without string
            // concatenation.
            writableMap.putString("memberId", "" + bundle.getLong("memberId"));
            writableMap.putString("account", bundle.getString("account"));
            TYRCTCommonUtil.sendEvent(mReactContext, "linkMember", writableMap);
            return;
        }
    }

    public void setReactContext(ReactContext mReactContext) {
        // Until this is called with a context that has an active catalyst instance, all events are
        // dropped.
        this.mReactContext = mReactContext;
    }

    public void publishWifiSubDevDpDataChange(String devId, String dpData) {
        // Any exception, including dpData that is not valid JSON, drops the event and is logged.
        try {
            if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
                return;
            }
            WritableMap writableMap = Arguments.createMap();
            // fastjson parses dpData into a JSON object first, so the dps reach JavaScript as a
            // nested map under dps.
            WritableMap wm = TYRCTCommonUtil.parseToWritableMap(JSON.parseObject(dpData));
            writableMap.putString("devId", devId);
            writableMap.putMap("dps", wm);
            TYRCTCommonUtil.sendEvent(mReactContext, "wifiSubDevDpDataChange", writableMap);
        } catch (Exception e) {
            L.logInLocal(TAG, "wifiSubDevDpDataChange failed for " + devId + ": " + e);
        }
    }

    public void publishSubDevAddOrRemove(String pid, String action, WritableMap writableMap) {
        if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        WritableMap wmap = Arguments.createMap();
        // The first argument is sent under devId; devInfo is added only when a map is supplied.
        wmap.putString("devId", pid);
        wmap.putString("action", action);
        if (writableMap != null) {
            wmap.putMap("devInfo", writableMap);
        }
        TYRCTCommonUtil.sendEvent(mReactContext, "subDevAddOrRemove", wmap);
    }

    public void publishSubDevRemove(String pid, String action, String devId) {
        if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        WritableMap wmap = Arguments.createMap();
        wmap.putString("devId", pid);
        wmap.putString("action", action);
        // Shares the subDevAddOrRemove event name with the method above, but devInfo holds a
        // device ID string instead of a map.
        wmap.putString("devInfo", devId);
        TYRCTCommonUtil.sendEvent(mReactContext, "subDevAddOrRemove", wmap);
    }


    public void publishSubInfoUpdate(String pid, WritableMap writableMap) {
        if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        WritableMap wmap = Arguments.createMap();
        wmap.putString("devId", pid);
        wmap.putMap("devInfo", writableMap);
        TYRCTCommonUtil.sendEvent(mReactContext, "subDevInfoUpdate", wmap);
    }

    public void publishSubDevDps(String devId, String dps) {
        // Logged before the guard, so dps are recorded even when no JavaScript side receives them.
        L.logInLocal(TAG, "dps " + dps);
        if (mReactContext == null || !mReactContext.hasActiveCatalystInstance()) {
            return;
        }
        WritableMap wmap = Arguments.createMap();
        wmap.putString("devId", devId);
        // Unlike the Wi-Fi sub-device variant, dps stay a raw string in the payload.
        wmap.putString("dps", dps);
        TYRCTCommonUtil.sendEvent(mReactContext, "subDevDpDataChange", wmap);
    }
}
