package com.syteno.stencil.utils;

import com.tuya.smart.api.MicroContext;

import java.io.File;

/**
 * Where the web panels live on the phone: each "uiId_uiVersion" page in the deletable cache.
 */
public class WebViewUtils {

    public static String getH5UIPath(String ui) {
        return new File(MicroContext.getApplication().getCacheDir(), "h5/" + ui).getPath();
    }

    public static boolean isH5UIExists(String ui) {
        return new File(getH5UIPath(ui), "index.html").exists();
    }
}
