/*
 * Stand-in for the maker SDK's activator entry: the gateway activator, whose sub-device search
 * asks the gateway (a device of the signed-in account) for sub-devices that are in pairing mode.
 * The devices here are no gateways and no sub-device is in range, so a search ends at its time-out.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudException;
import com.tuya.smart.home.sdk.builder.TuyaGwSubDevActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaActivator;
import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;

public class TuyaActivatorManager {

    public GwActivator newTuyaGwActivator() {
        return new GwActivator();
    }

    public static class GwActivator {

        public ITuyaActivator newSubDevActivator(TuyaGwSubDevActivatorBuilder builder) {
            return new ITuyaActivator() {
                private int run;

                @Override
                public void start() {
                    int thisRun = ++run;
                    ITuyaSmartActivatorListener listener = builder.getListener();
                    try {
                        Cloud.get().deviceOf(TuyaHomeManager.account(), builder.getDevId());
                        Cloud.get().post(() -> {
                            if (run == thisRun && listener != null) {
                                listener.onError("TIMEOUT", "No sub-device was found");
                            }
                        }, builder.getTimeOut() * 1000);
                    } catch (CloudException e) {
                        if (listener != null) {
                            Cloud.get().post(() -> listener.onError(e.code, e.getMessage()));
                        }
                    }
                }

                @Override
                public void stop() {
                    run++;
                }

                @Override
                public void onDestroy() {
                    run++;
                }
            };
        }
    }
}
