package com.tuya.smart.jsbridge.uikit.nestedwebview;

import android.app.Activity;

import com.tuya.smart.jsbridge.jscomponent.databus.SimpleDataBus;

/**
 * What a popup page knows: its id, the data its opener gave it, the activity and the bus to the
 * opener.
 */
public class NestedContextWrap {

    public final String id;
    public final Object data;
    public final Activity activity;
    public final SimpleDataBus dataBus;

    public NestedContextWrap(String id, Object data, Activity activity, SimpleDataBus dataBus) {
        this.id = id;
        this.data = data;
        this.activity = activity;
        this.dataBus = dataBus;
    }
}
