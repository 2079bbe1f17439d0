/*
 * Plugin holder that creates one TuyaLogSdk in its constructor, wraps it in a TuyaLogPlugin, and
 * registers that wrapper as the ITuyaLogPlugin service when configure runs; its other lifecycle
 * hooks are empty.
 */
package com.tuya.sdk.log;

import android.app.Application;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.interior.log.ITuyaLogPlugin;

public class LogPlugin extends PluginManager.HolderPlugin {

    private TuyaLogSdk mSdk;
    private ITuyaLogPlugin mPlugin;

    public LogPlugin() {
        mSdk = new TuyaLogSdk();
        mPlugin = new TuyaLogPlugin(mSdk);
    }

    @Override
    protected void configure() {
        registerService(ITuyaLogPlugin.class, mPlugin);
    }

    @Override
    protected void dependency() {
    }

    @Override
    protected void execute() {
    }

    @Override
    public void initApplication(Application application) { }
}
