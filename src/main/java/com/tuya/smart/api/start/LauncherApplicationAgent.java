/*
 * Wraps the Application so modules can read its package, label, version and process, and post work
 * to the main thread.
 */
package com.tuya.smart.api.start;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

/**
 * What the modules ask of the running app: its version, names and process.
 */
public class LauncherApplicationAgent {

    private final Application application;

    /**
     * Bound to the main looper at construction, so posts from any thread run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LauncherApplicationAgent(Application application) {
        this.application = application;
    }

    public String getAppVersion() {
        try {
            return application.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives an empty version rather than an exception.
            return "";
        }
    }

    public String getPackageName() {
        return application.getPackageName();
    }

    public String getAppName() {
        return application.getApplicationInfo().loadLabel(application.getPackageManager()).toString();
    }

    public String getProcessName() {
        // Application.getProcessName is available only from API 28.
        return Application.getProcessName();
    }

    public boolean isMainProcess() {
        // The main process's name equals the package name, while a process such as "pkg:push"
        // gives false.
        return getPackageName().equals(getProcessName());
    }

    public void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns; from any other thread
        // it is queued and runs later, in post order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
