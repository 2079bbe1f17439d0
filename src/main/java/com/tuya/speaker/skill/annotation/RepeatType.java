/*
 * String codes for repeat schedules: ring once, every day, Monday to Friday, the weekend, or a
 * single weekday coded D1 (Monday) through D7 (Sunday). The annotation declares no elements and
 * only holds these values.
 */
package com.tuya.speaker.skill.annotation;

public @interface RepeatType {
    /**
     * 只响一次
     */
    String ONCE = "";
    /**
     * 每天
     */
    String EVERYDAY = "DAY";
    /**
     * 周一到周五
     */
    String WEEKDAY = "WEEKDAY";
    /**
     * 周六日
     */
    String WEEKEND = "WEEKEND";
    /**
     * 周一
     */
    String EVERY_MONDAY = "D1";
    /**
     * 周二
     */
    String EVERY_TUESDAY = "D2";
    /**
     * 周三
     */
    String EVERY_WEDNESDAY = "D3";
    /**
     * 周四
     */
    String EVERY_THURSDAY = "D4";
    /**
     * 周五
     */
    String EVERY_FRIDAY = "D5";
    /**
     * 周六
     */
    String EVERY_SATURDAY = "D6";
    /**
     * 周日
     */
    String EVERY_SUNDAY = "D7";
}
