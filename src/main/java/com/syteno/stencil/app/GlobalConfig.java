package com.syteno.stencil.app;

import android.app.Application;

import com.tuya.smart.api.MicroContext;

/**
 * The app's build settings as the modules read them.
 */
public class GlobalConfig {

    public static boolean DEBUG = false;

    public static Application getApplication() {
        return MicroContext.getApplication();
    }

    public static String getVersionName() {
        return MicroContext.getLauncherApplicationAgent().getAppVersion();
    }

    /** The build's flavor: this build has none. */
    public static String getFlavor() {
        return "";
    }
}
