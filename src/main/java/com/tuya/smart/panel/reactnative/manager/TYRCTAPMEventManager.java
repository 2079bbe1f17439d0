/*
 * React Native module, exposed to JavaScript as TYRCTAPMEventManager, that forwards analytics
 * events to the StatService looked up once at construction. The ReadableMap arguments are
 * converted to a Java map first. Calls are dropped silently when no StatService is registered.
 */
package com.tuya.smart.panel.reactnative.manager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.reactnative.utils.TYRCTCommonUtil;
import com.tuya.smart.statapi.StatService;

public class TYRCTAPMEventManager extends ReactContextBaseJavaModule {

    private StatService mStatService;

    public TYRCTAPMEventManager(ReactApplicationContext reactContext) {
        super(reactContext);

        mStatService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    @Override
    public String getName() {
        return "TYRCTAPMEventManager";
    }

    @ReactMethod
    public void event(String eventId, ReadableMap eventArgs) {
        if (null != mStatService) {
            mStatService.eventObjectMap(eventId, TYRCTCommonUtil.parseToMap(eventArgs));
        }
    }

}
