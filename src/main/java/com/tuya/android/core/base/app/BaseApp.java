package com.tuya.android.core.base.app;

import android.app.Application;

import com.tuya.smart.api.MicroContext;

/**
 * The running application, for helpers that need a context of their own.
 */
public class BaseApp {

    public static Application get() {
        return MicroContext.getApplication();
    }
}
