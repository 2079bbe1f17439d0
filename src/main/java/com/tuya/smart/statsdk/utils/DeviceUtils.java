package com.tuya.smart.statsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtils {

    /**
     * The installed app's version name; empty when the package can't be read.
     */
    public static String getLocalVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
