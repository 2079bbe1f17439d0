package com.syteno.stencil.utils;

import android.app.Activity;
import android.view.WindowManager;

import com.tuya.smart.api.MicroContext;

import java.io.File;

/**
 * Where the web panels live on the phone: each "uiId_uiVersion" page in the deletable cache; and
 * a web panel's full-screen mode.
 */
public class WebViewUtils {

    public static String getH5UIPath(String ui) {
        return new File(MicroContext.getApplication().getCacheDir(), "h5/" + ui).getPath();
    }

    public static boolean isH5UIExists(String ui) {
        return new File(getH5UIPath(ui), "index.html").exists();
    }

    /** Hides the status bar over the activity's window, or shows it again. */
    public static void fullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
