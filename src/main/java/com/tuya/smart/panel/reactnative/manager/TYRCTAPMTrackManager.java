/*
 * React Native module named TYRCTAPMTrackManager that forwards begin, track and end analytics
 * calls to the StatService found at construction. It converts the args and detail ReadableMaps
 * into Java maps first. Each method does nothing when no StatService is registered.
 */
package com.tuya.smart.panel.reactnative.manager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.statapi.StatService;

public class TYRCTAPMTrackManager extends ReactContextBaseJavaModule {

    private StatService mStatService;

    public TYRCTAPMTrackManager(ReactApplicationContext reactContext) {
        super(reactContext);

        mStatService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    @Override
    public String getName() {
        return "TYRCTAPMTrackManager";
    }

    @ReactMethod
    public void beginEvent(String eventId, ReadableMap eventArgs, ReadableMap eventDetail, String topic) {
        if (null != mStatService) {
            // The service takes eventId before topic, the reverse of the order in which JavaScript
            // passes them.
            mStatService.beginEvent(eventId, topic, TYRCTCommonUtil.parseToMap(eventArgs), TYRCTCommonUtil.parseToMap(eventDetail));
        }
    }

    @ReactMethod
    public void trackEvent(String eventId, ReadableMap eventArgs, ReadableMap eventDetail, String topic) {
        if (null != mStatService) {
            mStatService.trackEvent(topic, TYRCTCommonUtil.parseToMap(eventArgs), TYRCTCommonUtil.parseToMap(eventDetail));
        }
    }

    @ReactMethod
    public void endEvent(String eventId, ReadableMap eventArgs, ReadableMap eventDetail, String topic) {
        if (null != mStatService) {
            mStatService.endEvent(topic, TYRCTCommonUtil.parseToMap(eventArgs), TYRCTCommonUtil.parseToMap(eventDetail));
        }
    }
}
