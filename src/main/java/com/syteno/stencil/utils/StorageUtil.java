package com.syteno.stencil.utils;

import com.tuya.smart.api.MicroContext;

import java.io.File;

/**
 * The app's storage folders.
 */
public class StorageUtil {

    /** The app's cache folder, which the system may clear: its path ending in a separator. */
    public static String getTuyaDeletableCacheDirectory() {
        return MicroContext.getApplication().getCacheDir().getAbsolutePath() + File.separator;
    }
}
