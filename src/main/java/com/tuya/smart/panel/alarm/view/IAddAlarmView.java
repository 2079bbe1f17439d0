/*
 * Contract for the add-alarm screen: a presenter reads the chosen hour and minute and pushes data
 * points, repeat text and 12/24-hour mode.
 */
package com.tuya.smart.panel.alarm.view;

import com.syteno.stencil.bean.AlarmDpBean;

import java.util.List;

public interface IAddAlarmView {
    enum TIME_MODE {
        MODE_12,
        MODE_24
    }

    void update(List<AlarmDpBean> alarmTimers);

    int getHour();

    int getMinute();

    void setRepeatShowTime(String optionShowTime);

    int getTitleSegmentColor();

    void updateTimeMode(TIME_MODE timeMode);
}
