package com.syteno.stencil.app;

import com.tuya.smart.android.network.TuyaSmartNetWork;

/**
 * The app's cloud environment: the data region that its calls go to.
 */
public class Wgine {

    /** Sends the app's cloud calls to the region of that name (TuyaSmartNetWork.RegionConfig). */
    public static void switchServer(String region) {
        TuyaSmartNetWork.setRegion(region);
    }
}
