/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the library's
 * holder of the application context, which the SDK's init hands it.
 */
package com.qualerix.mobile.lib;

import android.content.Context;

public class BaseLibrary {

    private static final BaseLibrary INSTANCE = new BaseLibrary();

    private Context context;

    public static BaseLibrary getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
