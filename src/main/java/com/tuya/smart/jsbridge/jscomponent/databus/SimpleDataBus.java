package com.tuya.smart.jsbridge.jscomponent.databus;

import com.tuya.smart.jsbridge.base.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes data from a popup to the page that shows it, by popup id.
 */
public class SimpleDataBus {

    private final Map<String, Callback> mCallbacks = new HashMap<>();

    public void registerCallback(String id, Callback callback) {
        mCallbacks.put(id, callback);
    }

    public void removeCallBack(String id) {
        mCallbacks.remove(id);
    }

    public void post(String id, Object... args) {
        Callback callback = mCallbacks.get(id);
        if (callback != null) {
            callback.invoke(args);
        }
    }
}
