/*
 * Initialises Fresco with the application context only when it hasn't been already, so later calls
 * do nothing.
 */
package com.tuya.smart.panel.base.utils;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Starts Fresco, the panels' image loader, once.
 */
public class FrescoManager {

    public static void initFresco(Context context) {
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(context.getApplicationContext());
        }
    }
}
