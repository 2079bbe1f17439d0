package com.syteno.stencil.bean;

/**
 * One page visit as DotUtil records it: the page name, the start time and the duration, in
 * seconds.
 */
public class DotBean {

    private String n;
    private String time;
    private String duration;

    public String getN() {
        return n;
    }

    public void setN(String n) {
        this.n = n;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
