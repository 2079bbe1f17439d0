/*
 * Bridges a device MQTT channel to React Native: JavaScript sends a data-point map for the panel's
 * device under a protocol number, and subscribes per protocol to receive matching messages as
 * receiveMqttData events. Listeners live in mqttListenerMap keyed by protocol, so subscribing
 * again to a number replaces its earlier listener, and host destruction unregisters every stored
 * listener. The target device id comes from the current activity and is cached in mDeviceId.
 */
package com.tuya.smart.panel.reactnative.manager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;
import java.util.Map;

public class TYRCTMqttManager extends ReactContextBaseJavaModule implements LifecycleEventListener {

    private String mDeviceId;
    private final static String TAG = "TYRCTMqttManager";

    /**
     * Maps a protocol number to the listener registered for it; receiverMqttData keeps at most one
     * entry per protocol.
     */
    private volatile HashMap<Integer, ITuyaMqttRetainChannelListener> mqttListenerMap = new HashMap<>();


    public TYRCTMqttManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        // Lifecycle registration is what lets onHostDestroy unregister the listeners later.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return "TYRCTMqttManager";
    }


    @ReactMethod
    public void sendMqttData(int protocol, ReadableMap dp, final Callback success, final Callback fail) {
        // A null dp returns without invoking either callback.
        if (dp == null)
            return;
        // dp.toHashMap() turns the JavaScript map into plain Java values before sending; both
        // callbacks are null-checked because JavaScript may omit them.
        TuyaHomeSdk.getMqttChannelInstance().sendDeviceMqttMessage(getDeviceID(), dp.toHashMap(), protocol, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (fail != null) {
                    fail.invoke(TYRCTCommonUtil.toErrorResult(error));
                }
            }

            @Override
            public void onSuccess() {
                if (success != null) {
                    success.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                }
            }
        });
    }


    @ReactMethod
    public void receiverMqttData(final int protocol) {
        // Unregisters any listener already held for this protocol, so two calls with the same
        // number leave one listener, not two.
        if (mqttListenerMap.containsKey(protocol)) {
            TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListenerMap.get(protocol));
            mqttListenerMap.remove(mqttListenerMap.remove(protocol));
        }

        ITuyaMqttRetainChannelListener listener = new ITuyaMqttRetainChannelListener() {
            @Override
            public void onMessageReceived(MqttMessageBean mqttMessageBean) {
                // The check means this listener only emits messages whose protocol equals the one
                // it was created for.
                if (mqttMessageBean.getProtocol() == protocol) {
                    WritableMap result = Arguments.createMap();
                    result.putInt("protocol", mqttMessageBean.getProtocol());
                    // Only the nested "data" object of the payload is forwarded, wrapped together
                    // with the protocol number.
                    WritableMap data = TYRCTCommonUtil.parseToWritableMap(mqttMessageBean.getData().getJSONObject("data"));
                    result.putMap("data", data);
                    emmitMqttData(result);
                }
            }
        };
        TuyaHomeSdk.getMqttChannelInstance().registerMqttRetainChannelListener(listener);
        mqttListenerMap.put(protocol, listener);
    }


    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        // Unregisters each stored listener with the channel when the host goes away.
        if (mqttListenerMap.size() > 0) {
            for (Map.Entry<Integer, ITuyaMqttRetainChannelListener> des : mqttListenerMap.entrySet()) {
                TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(des.getValue());
            }
        }
    }

    /**
     * Caches the first device id read from an activity. It becomes "" whenever no activity is
     * present, and a null or empty value is read again from the activity once one exists.
     */
    public String getDeviceID() {
        if ((mDeviceId == null || mDeviceId.isEmpty()) && getCurrentActivity() != null) {
            mDeviceId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            mDeviceId = "";
        }
        return mDeviceId;
    }


    private void emmitMqttData(WritableMap data) {
        // Emits through the device event emitter, so JavaScript code subscribed to receiveMqttData
        // gets the map.
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("receiveMqttData", data);
    }
}
