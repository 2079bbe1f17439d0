/*
 * Implements ITuyaLogPlugin by forwarding each call, with its arguments unchanged, to the one
 * TuyaLogSdk given at construction. It adds no checks or state of its own.
 */
package com.tuya.sdk.log;

import com.tuya.smart.interior.log.ITuyaLogPlugin;

import java.util.Map;

public class TuyaLogPlugin implements ITuyaLogPlugin {

    private TuyaLogSdk mSdk;

    /**
     * The sdk is stored as given and a null is not rejected here, so with a null sdk every
     * forwarding call throws NullPointerException.
     */
    public TuyaLogPlugin(TuyaLogSdk sdk) {
        mSdk = sdk;
    }

    @Override
    public void event(String eventId, Map<String, Object> eventData) {
        mSdk.event(eventId, eventData);
    }

    @Override
    public void eventOnDebugTool(String eventId, Map<String, String> eventData) {
        mSdk.eventOnDebugTool(eventId, eventData);
    }

    @Override
    public void beginEvent(String eventId, Object identifier, Map<String, Object> immutables, Map<String, Object> changeables) {
        mSdk.beginEvent(eventId, identifier, immutables, changeables);
    }

    @Override
    public void trackEvent(Object identifier, Map<String, Object> delta, Map<String, Object> changeables) {
        mSdk.trackEvent(identifier, delta, changeables);
    }

    @Override
    public void endEvent(Object identifier, Map<String, Object> delta, Map<String, Object> changeables) {
        mSdk.endEvent(identifier, delta, changeables);
    }
}
