/*
 * Maps the four event type names to small numeric codes.
 */
package com.tuya.smart.statsdk.bean;

public class EventType {
    public static final String TYPE_PV_NOTE = "PageView";
    public static final String TYPE_EVENT_NOTE = "Event";
    public static final String TYPE_LOG_ERROR_NOTE = "Error";
    public static final String TYPE_LOG_CRASH_NOTE = "Crash";

    /**
     * Codes start at 2; parseInt returns 0 for unknown names, and no code uses 1.
     */
    private static final int TYPE_PV = 0x02;
    private static final int TYPE_EVENT = 0x03;
    private static final int TYPE_LOG_ERROR = 0x04;
    private static final int TYPE_LOG_CRASH = 0x05;

    /**
     * Returns the code for a known name, so "Crash" gives 5 and "PageView" gives 2, while any
     * other name falls through to 0. A null argument throws NullPointerException, because a switch
     * on a String calls hashCode.
     */
    public static int parseInt(String event) {
        switch (event) {
            case TYPE_PV_NOTE: {
                return TYPE_PV;
            }
            case TYPE_EVENT_NOTE: {
                return TYPE_EVENT;
            }
            case TYPE_LOG_ERROR_NOTE: {
                return TYPE_LOG_ERROR;
            }
            case TYPE_LOG_CRASH_NOTE: {
                return TYPE_LOG_CRASH;
            }
        }
        return 0x00;
    }
}
