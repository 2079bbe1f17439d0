/*
 * Rate-limits remote config checks driven by activity creation and destruction. A check sets
 * suspending and sends the config set to RemoteWorker. When the worker calls finish, a main-thread
 * task is posted that clears suspending after waitToMin minutes. Events seen while suspending is
 * set start nothing.
 */
package com.tuya.smart.android.tangram.scheduler;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tuya.smart.android.tangram.api.TuyaConfig;
import com.tuya.smart.android.tangram.api.ValueChangeEvent;
import com.tuya.smart.android.tangram.api.ValueChanged;
import com.tuya.smart.android.tangram.model.ChangeType;
import com.tuya.smart.android.tangram.model.ConfigPath;
import com.tuya.smart.android.tangram.remote.RemoteWorker;
import com.tuya.smart.api.MicroContext;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TangramConfigScheduler implements Application.ActivityLifecycleCallbacks {

    private static final String PATH = "tangram:config";
    private static final int WAIT_DEFAULT = 5;
    private static final String WAIT_KEY = "wait";

    private boolean suspending = false;
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Only ever replaced whole, so volatile is enough for other threads; still null when handed to
     * checkUpdate before the first assignment.
     */
    private volatile Set<ConfigPath> processConfigList = null;

    //minutes to wait before the next check
    private volatile int waitToMin;

    private TuyaConfig config;

    //用于取值和监听
    private ValueChanged<Integer> waitChanged = new ValueChanged<Integer>() {
        @Override
        public void onChanged(ValueChangeEvent<Integer> event) {
            if (event.getType() == ChangeType.CHANGE || event.getType() == ChangeType.INSERT) {
                // Other change types keep the previous wait; a null new value would throw on
                // unboxing.
                waitToMin = event.getNewValue();
            }
        }
    };

    private ValueChanged<List<String>> processConfigChanged = new ValueChanged<List<String>>() {
        @Override
        public void onChanged(ValueChangeEvent<List<String>> event) {
            if (event.getType() == ChangeType.CHANGE || event.getType() == ChangeType.INSERT) {
                resetProcessConfigChanged(event.getNewValue());
            }
        }
    };

    public TangramConfigScheduler() {
        this.config = TuyaConfig.path(PATH);
        // Wait defaults to 5 minutes; the check that follows starts the first window at
        // construction.
        this.waitToMin = config.value(WAIT_KEY, WAIT_DEFAULT, waitChanged);
        checkConfigUpdate();
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (!suspending)
            checkConfigUpdate();
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!suspending)
            checkConfigUpdate();
    }

    /**
     * Always includes this scheduler's own path, skips empty entries, and a null list yields just
     * that path; the set is built fully before the single volatile write.
     */
    private void resetProcessConfigChanged(List<String> newValue) {
        Set<ConfigPath> set = new HashSet<>();
        set.add(ConfigPath.parse(PATH));
        if (newValue != null) {
            for (String path : newValue) {
                if (!TextUtils.isEmpty(path)) {
                    set.add(ConfigPath.parse(path));
                }
            }
        }
        processConfigList = set;
    }

    private void checkConfigUpdate() {
        // Set before calling the worker; if finish never comes, no later check starts.
        suspending = true;
        RemoteWorker worker = RemoteWorker.get(MicroContext.getApplication());
        worker.checkUpdate(processConfigList, new RemoteWorker.Callback() {
            @Override
            public void finish() {
                // Delay in ms: the default 5 gives 5*60*1000 = 300000; above 35791 minutes the int
                // overflows negative and Handler treats it as no delay. waitToMin is read when
                // finish runs.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        suspending = false;
                    }
                }, waitToMin * 60 * 1000);
            }
        });

    }
}
