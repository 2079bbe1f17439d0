/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): an alarm kept in
 * the vendor cloud for a device. A year of 0 is an alarm with no date; repeatType is "", DAY,
 * WEEKDAY, WEEKEND or D1..D7.
 */
package com.qualerix.mobile.sdk.bean;

public class SDKAlarm {
    private int id;
    private String alarmId;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private String repeatType = "";

    public static Builder builder() {
        return new Builder();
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

    public String getRepeatType() {
        return repeatType;
    }

    public static class Builder {
        private final SDKAlarm alarm = new SDKAlarm();

        public Builder id(int id) {
            alarm.id = id;
            return this;
        }

        public Builder alarmId(String alarmId) {
            alarm.alarmId = alarmId;
            return this;
        }

        public Builder year(int year) {
            alarm.year = year;
            return this;
        }

        public Builder month(int month) {
            alarm.month = month;
            return this;
        }

        public Builder day(int day) {
            alarm.day = day;
            return this;
        }

        public Builder hour(int hour) {
            alarm.hour = hour;
            return this;
        }

        public Builder minute(int minute) {
            alarm.minute = minute;
            return this;
        }

        public Builder repeatType(String repeatType) {
            alarm.repeatType = repeatType == null ? "" : repeatType;
            return this;
        }

        public SDKAlarm build() {
            return alarm;
        }
    }
}
