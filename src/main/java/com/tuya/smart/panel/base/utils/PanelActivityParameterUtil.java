/*
 * Reads panel launch parameters from the extras of the Intent that started an Activity, with one
 * static getter per key. A null Activity gives the same default as a missing extra: null for
 * strings, false for flags, and -1 for the group id. Callers therefore cannot tell a null Activity
 * from an absent extra.
 */
package com.tuya.smart.panel.base.utils;

import android.app.Activity;

import androidx.annotation.Nullable;

public class PanelActivityParameterUtil {
    /**
     * Get Panel DeviceId From Panel Activity
     */
    @Nullable
    public static String getPanelDeviceID(Activity activity) {
        if (activity != null) {
            // Reads the devId string extra.
            return activity.getIntent().getStringExtra("devId");
        } else {
            return null;
        }
    }

    /**
     * Is Virtual Device
     */
    public static boolean isVDevice(Activity activity) {
        if (activity != null) {
            // A missing isVDevice extra is treated as a real device.
            return activity.getIntent().getBooleanExtra("isVDevice", false);
        } else {
            return false;
        }
    }

    /**
     * Get Group Id From Activity
     */
    public static long getGroupId(Activity activity) {
        if (activity != null) {
            // -1 stands for "no group", both when the extra is missing and when activity is null.
            return activity.getIntent().getLongExtra("extra_group_id", -1);
        } else {
            return -1;
        }
    }

    /**
     * Get UIPath From Activity
     */
    @Nullable
    public static String getUIPath(Activity activity) {
        if (activity != null) {
            // uiPath, uiid and uiVersion are three separate string extras, and each is null when
            // absent.
            return activity.getIntent().getStringExtra("uiPath");
        } else {
            return null;
        }
    }

    /**
     * Get UIID From Activity
     */
    @Nullable
    public static String getUIID(Activity activity) {
        if (activity != null) {
            return activity.getIntent().getStringExtra("uiid");
        } else {
            return null;
        }
    }

    /**
     * Get UIVersion From Activity
     */
    @Nullable
    public static String getUIVersion(Activity activity) {
        if (activity != null) {
            return activity.getIntent().getStringExtra("uiVersion");
        } else {
            return null;
        }
    }

    /**
     * Get BLE Bluetooth UUID From Activity
     */
    @Nullable
    public static String getBLEUUID(Activity activity) {
        if (activity != null) {
            // The value is read from the ble_address extra.
            return activity.getIntent().getStringExtra("ble_address");
        } else {
            return null;
        }
    }

    /**
     * Get Share Data From Activity
     */
    public static boolean isShareData(Activity activity) {
        // Reads the boolean share extra. The debug, is_split and needCamera flags below follow the
        // same pattern, each defaulting to false.
        if (activity != null) {
            return activity.getIntent().getBooleanExtra("share", false);
        } else {
            return false;
        }
    }

    /**
     * is Debug Activity
     */
    public static boolean isDebug(Activity activity) {
        if (activity != null) {
            return activity.getIntent().getBooleanExtra("debug", false);
        } else {
            return false;
        }
    }

    /**
     * is Split Activity
     */
    public static boolean isSplit(Activity activity) {
        if (activity != null) {
            return activity.getIntent().getBooleanExtra("is_split", false);
        } else {
            return false;
        }
    }

    /**
     * is Need Camera in Activity
     */
    public static boolean isNeedCamera(Activity activity) {
        if (activity != null) {
            return activity.getIntent().getBooleanExtra("needCamera", false);
        } else {
            return false;
        }
    }
}
