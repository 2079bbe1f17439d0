package com.tuya.smart.stat.db;

/**
 * One row of table_l (DataBaseHelper): the event's id, its time and its data as JSON.
 */
public class LBean {
    String eventId;
    long t;
    String log;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setT(long t) {
        this.t = t;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
