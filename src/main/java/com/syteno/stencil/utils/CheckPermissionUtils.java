package com.syteno.stencil.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Runtime permissions of an activity: whether one is granted, and whether a request's answer
 * granted all that it asked.
 */
public class CheckPermissionUtils {

    private final Activity mActivity;

    public CheckPermissionUtils(Activity activity) {
        mActivity = activity;
    }

    public boolean hasPermission(String permission) {
        return mActivity.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        if (permissions == null || grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
