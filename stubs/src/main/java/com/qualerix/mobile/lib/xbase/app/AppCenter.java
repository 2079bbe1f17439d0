/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): what it knows of
 * the app it runs in (read from the context that the SDK's init hands it).
 */
package com.qualerix.mobile.lib.xbase.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qualerix.mobile.lib.BaseLibrary;

public class AppCenter {

    public static final AppInfo info = new AppInfo();

    public static class AppInfo {

        private Context context() {
            return BaseLibrary.getInstance().getContext();
        }

        public boolean getDebug() {
            Context context = context();
            return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        /** The build flavor: "beta" for a test build (a version name ending in -beta), else "release". */
        public String getFlavor() {
            String version = versionName();
            return version != null && version.endsWith("-beta") ? "beta" : "release";
        }

        private String versionName() {
            Context context = context();
            if (context == null) {
                return null;
            }
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                return packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }

        @Override
        public String toString() {
            Context context = context();
            return "AppInfo(package=" + (context == null ? null : context.getPackageName()) + ", version="
                    + versionName() + ", debug=" + getDebug() + ", flavor=" + getFlavor() + ")";
        }
    }
}
