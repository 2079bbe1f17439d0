package com.syteno.stencil.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the add-timer screen works on: the device, title and settable dps of the timer list, the
 * group whose timer it is, and the timer being changed (its id, time, repeat flags, dps and
 * state; no id for a new one).
 */
public class AlarmTimerWrapperBean implements Serializable {
    private String devId;
    private String title;
    private long groupId = -1;
    private ArrayList<AlarmDpBean> dpBeans = new ArrayList<>();
    private String timerId;
    private String time;
    private String loops = "0000000";
    private String value;
    private boolean enabled = true;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public List<AlarmDpBean> getDpBeans() {
        return dpBeans;
    }

    public void setDpBeans(List<AlarmDpBean> dpBeans) {
        this.dpBeans = dpBeans == null ? new ArrayList<AlarmDpBean>() : new ArrayList<>(dpBeans);
    }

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

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
