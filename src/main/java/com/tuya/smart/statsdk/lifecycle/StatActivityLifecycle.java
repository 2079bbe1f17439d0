/*
 * Installs one shared lifecycle callbacks object on the application and stores the current time
 * under the start-time key, which the callbacks later read to compute startup duration; a static
 * flag turns repeated register calls into no-ops until unregister clears it.
 */
package com.tuya.smart.statsdk.lifecycle;

import android.app.Application;

import com.tuya.smart.encrypteddb.set.KeyAssignmentsSetSync;
import com.tuya.smart.statsdk.utils.PreferencesUtil;

public class StatActivityLifecycle {

    private static boolean isRegister = false;
    private static StatActivityLifecycleCallbacks callbacks;

    public static void register(Application application){
        if(isRegister){
            return;
        }
        // The callbacks object is kept when unregister gets a null application, and reused here.
        if(callbacks==null){
            callbacks = new StatActivityLifecycleCallbacks();
        }
        application.registerActivityLifecycleCallbacks(callbacks);
        KeyAssignmentsSetSync.putGlobal(PreferencesUtil.STAT_START_TIME,System.currentTimeMillis());
        isRegister = true;
    }

    public static void unregister(Application application){
        if(callbacks!=null && application!=null){
            application.unregisterActivityLifecycleCallbacks(callbacks);
            callbacks = null;
        }
        isRegister = false;
    }
}
