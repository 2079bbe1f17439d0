/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): a reminder kept in
 * the vendor cloud for a device.
 */
package com.qualerix.mobile.sdk.bean;

public class SDKRemind {
    private final int id;
    private final String alarmId;
    private final int year;
    private final int month;
    private final int day;
    private final int hour;
    private final int minute;
    private final String content;

    public SDKRemind(int id, String alarmId, int year, int month, int day, int hour, int minute, String content) {
        this.id = id;
        this.alarmId = alarmId;
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public String getContent() {
        return content;
    }
}
