package com.tuya.smart.api.module;

import android.content.Context;
import android.os.Bundle;

/**
 * A module's handler for the route targets that it owns.
 */
public abstract class ModuleApp {

    public abstract void route(Context context, String target, Bundle bundle, int requestCode);

    public void invokeEvent(String eventKey, Bundle eventBundle) {
    }
}
