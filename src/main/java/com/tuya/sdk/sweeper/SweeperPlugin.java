/*
 * Registers one shared TuyaSweeperPlugin as the ITuyaSweeperPlugin service with the plugin manager
 * and declares a dependency on that interface. Its execute and initApplication steps do nothing.
 */
package com.tuya.sdk.sweeper;

import android.app.Application;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.interior.api.ITuyaSweeperPlugin;

public class SweeperPlugin extends PluginManager.HolderPlugin {

    /**
     * Static, so every SweeperPlugin registers the same instance.
     */
    private static final TuyaSweeperPlugin tuyaSweeperPlugin = new TuyaSweeperPlugin();

    @Override
    protected void dependency() {
        dependsOn(ITuyaSweeperPlugin.class);
    }

    @Override
    protected void configure() {
        registerService(ITuyaSweeperPlugin.class, tuyaSweeperPlugin);
    }

    @Override
    protected void execute() {
    }

    @Override
    public void initApplication(Application app) {

    }
}
