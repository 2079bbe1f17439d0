/*
 * Starts and stops TemplateDebugService, with the static intent recording whether this class has
 * started it; clearFile is called on every start, even if the service is already running.
 */
package com.tuya.smart.litho.mist.debugTool;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.litho.mist.core.TemplateDownloader;

public class TemplateDebugMode {
    private static Intent mIntent;
    public static void start(Context context) {
        TemplateDownloader.clearFile(context);
        if (null == mIntent) {
            mIntent = new Intent(context, TemplateDebugService.class);
            context.startService(mIntent);
        }
    }
    public static void stop(Context context) {
        if (mIntent != null) {
            context.stopService(mIntent);
            mIntent = null;
        }
    }
}
