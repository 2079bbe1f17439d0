/*
 * Runs as a startup pipeline step, and only in the app's main process. It wires up and enables
 * statistics, then emits an install event when this version has not yet been recorded. It then
 * stores the launch time and emits two launch events. The install flag and the last seen version
 * name are kept in global key storage, so the install check carries over between launches.
 */
package com.tuya.smart.stat;

import android.text.TextUtils;

import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.encrypteddb.set.KeyAssignmentsSetSync;
import com.tuya.smart.statsdk.utils.DeviceUtils;
import com.tuya.smart.statsdk.utils.PreferencesUtil;

public class StatPipeLine extends AbstractPipeLineRunnable {
    /**
     * Global storage key for the launch time in milliseconds; it is public so other code can read
     * the stored value.
     */
    public final static String startupTime = "startupTime";

    @Override
    public void run() {
        init();
    }

    private void init() {
        // Other processes skip everything below, so only one process initializes statistics and
        // sends launch events.
        if (MicroContext.getLauncherApplicationAgent().isMainProcess()) {
            // init must come before openStat, and openStat must come before the events below,
            // because TuyaStat.event records nothing unless isStatOpen() is true.
            TuyaStat.init(MicroContext.getApplication());
            TuyaStat.openStat(MicroContext.getApplication());

            String currentVersion = DeviceUtils.getLocalVersionName(TuyaSmartNetWork.getAppContext());
            String localVersion = KeyAssignmentsSetSync.getStringGlobal(PreferencesUtil.STAT_VERSION_NAME, "");
            // Trace: on the first launch the flag is false, so the event fires. On a later launch
            // the flag is true and "2.0" equals the stored "2.0", so nothing is sent. After an
            // update to "2.1" the names differ, so the event fires again and "2.1" is stored.
            // TextUtils.equals treats two nulls as equal.
            if (!KeyAssignmentsSetSync.getBooleanGlobal(PreferencesUtil.STAT_INSTALL, false) || !TextUtils.equals(currentVersion, localVersion)) {
                // The false argument keeps this event away from the debug tool.
                TuyaStat.event("40mTBLAujFV0yh61pShvg", null, false);
                KeyAssignmentsSetSync.putGlobal(PreferencesUtil.STAT_INSTALL, true);
                KeyAssignmentsSetSync.putGlobal(PreferencesUtil.STAT_VERSION_NAME, currentVersion);
            }

            // Written on every main-process launch, replacing the previous value.
            KeyAssignmentsSetSync.putGlobal(startupTime, System.currentTimeMillis());
            TuyaStat.event("0c8f6addbe9678138904f12722c9a724", null, false);
            TuyaStat.event("46v1bEhfVLjrv155l08bD", null, false);
        }
    }
}
