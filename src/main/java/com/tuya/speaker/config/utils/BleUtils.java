package com.tuya.speaker.config.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * The location permission that a BLE scan needs.
 */
public class BleUtils {

    /**
     * True when fine location is granted; otherwise asks for it with request code 1 and returns
     * false.
     */
    public static boolean checkBlePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        return false;
    }
}
