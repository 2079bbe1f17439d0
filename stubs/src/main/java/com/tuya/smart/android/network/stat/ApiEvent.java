/*
 * Stand-in for the maker SDK's registry of network statistics listeners.
 */
package com.tuya.smart.android.network.stat;

import com.tuya.smart.android.network.api.IApiEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ApiEvent {

    private static final List<IApiEvent> DNS_STAT_EVENTS = new CopyOnWriteArrayList<>();

    private ApiEvent() {
    }

    public static List<IApiEvent> getDnsStatEvents() {
        return DNS_STAT_EVENTS;
    }
}
