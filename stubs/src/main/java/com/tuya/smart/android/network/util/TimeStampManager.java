/*
 * Stand-in for the maker SDK's clock sync with the cloud, which it runs when a session starts
 * (onCreated). The cloud stand-in runs on the phone's clock, so the offset it keeps is the time
 * between the two clocks at the last sync: none.
 */
package com.tuya.smart.android.network.util;

public class TimeStampManager {

    private static final TimeStampManager INSTANCE = new TimeStampManager();

    private long offsetMillis;

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    /** A session started: the clock is synced with the cloud's. */
    public void onCreated() {
        offsetMillis = 0;
    }

    /** The cloud's time now, in seconds. */
    public long getCurrentTimeStamp() {
        return (System.currentTimeMillis() + offsetMillis) / 1000;
    }
}
