package com.tuya.smart.encrypteddb.bean;

/**
 * One row of the log or temporary_log table: the record's JSON text with its type, time, the id of
 * the event that made it and, for temporary rows, the key that groups them.
 */
public class LogBean {

    private long id;
    private int type;
    private long t;
    private String log;
    private String createId;
    private String repeatKey;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public String getCreateId() {
        return createId;
    }

    public void setCreateId(String createId) {
        this.createId = createId;
    }

    public String getRepeatKey() {
        return repeatKey;
    }

    public void setRepeatKey(String repeatKey) {
        this.repeatKey = repeatKey;
    }
}
