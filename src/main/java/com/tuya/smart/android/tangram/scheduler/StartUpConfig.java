/*
 * Startup task that installs the config scheduler as an activity lifecycle listener.
 */
package com.tuya.smart.android.tangram.scheduler;

import androidx.annotation.Keep;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;

@Keep
public class StartUpConfig extends AbstractPipeLineRunnable {
    @Override
    public void run() {
        // Only the main process registers, so other processes never trigger config checks from
        // activity events.
        if (MicroContext.getLauncherApplicationAgent().isMainProcess()) {
            MicroContext.getApplication().registerActivityLifecycleCallbacks(new TangramConfigScheduler());
        }

    }
}
