/*
 * Contract for the alarm list screen: a presenter replaces the whole list, refreshes one timer's
 * switch, or removes one timer.
 */
package com.tuya.smart.panel.alarm.view;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;

public interface IAlarmListView {

    void update(ArrayList<AlarmTimerBean> alarmTimerBeanList);

    void updateListSwitchButton(AlarmTimerBean goEntity);

    void delete(AlarmTimerBean alarmTimerBean);

    /**
     * 标题段颜色
     */
    int getTitleColorSegment();

}
