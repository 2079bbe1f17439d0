package com.tuya.smart.panel.base.event;

import android.os.Bundle;

/**
 * A general panel event: the route's whole bundle, its "action" naming what happened.
 */
public class GeneralEventModel {

    private final Bundle bundle;

    public GeneralEventModel(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
