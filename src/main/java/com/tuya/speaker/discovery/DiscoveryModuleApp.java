/*
 * Entry point of the discovery module for the module router; it overrides route from the ModuleApp
 * base class.
 */
package com.tuya.speaker.discovery;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;

public class DiscoveryModuleApp extends ModuleApp {
    @Override
    public void route(Context context, String name, Bundle bundle, int requestCode) {

    }
}
