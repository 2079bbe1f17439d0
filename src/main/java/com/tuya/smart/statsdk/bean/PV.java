/*
 * Holds the attribute key under which a page view's transition duration is stored.
 */
package com.tuya.smart.statsdk.bean;

public class PV {
    /**
     * 上个页面到现在页面的跳转时间
     * 毫秒
     */
    public static final String DURATION = "duration";
}
