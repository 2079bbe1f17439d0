/*
 * Stand-in for the maker SDK's timer record: its id, time HH:mm, seven repeat flags from Sunday
 * ("loops"), the dps it sets (a JSON object, "value"), and whether it is on (status 1).
 */
package com.tuya.smart.android.device.bean;

public class AlarmTimerBean {

    private String timerId;
    private String time;
    private String loops;
    private String value;
    private int status;

    public String getTimerId() {
        return timerId;
    }

    public void setTimerId(String timerId) {
        this.timerId = timerId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLoops() {
        return loops;
    }

    public void setLoops(String loops) {
        this.loops = loops;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
