/*
 * Temporary stand-in for the app's own update prompt (src/main/java/com/tuya/smart/upgrade/update/
 * UpdateConfirm.java, issue 16), which stays out of the build until its module comes in; the guide
 * screen calls it. Delete it then.
 */
package com.tuya.smart.upgrade.update;

import android.content.Context;
import android.util.Log;

import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;

public class UpdateConfirm {

    public static void updateConfirm(UpdateDOWrapper updateDOWrapper, Context context) {
        Log.i("UpdateConfirm", "no update module in the build: " + updateDOWrapper);
    }
}
