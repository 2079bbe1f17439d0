package com.tuya.smart.panel.base.event;

import android.os.Bundle;

/** An event for the open panels whose bundle names its "action". */
public class GeneralEventModel {

    private final Bundle bundle;

    public GeneralEventModel(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
