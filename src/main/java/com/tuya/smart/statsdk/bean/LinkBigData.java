package com.tuya.smart.statsdk.bean;

/**
 * A link event in progress; timeout is how long it may wait for its end, in seconds.
 */
public class LinkBigData extends BigData {

    public Long timeout = 120L;
}
