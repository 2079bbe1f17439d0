package com.tuya.smart.panel.alarm.activity;

import com.syteno.stencil.bean.AlarmTimerWrapperBean;

/**
 * A new timer of a group for the dps that the panel chose: "extra_dp" holds them as a JSON array
 * of {dpId, name, value}, "extra_task_name" names the timer list, "extra_repeat_mode" is unused
 * by a group's timer.
 */
public class NewDpAlarmActivity extends GroupAddAlarmActivity {

    public static final String EXTRA_GROUP_ID = "extra_group_id";

    @Override
    protected AlarmTimerWrapperBean getTimer() {
        AlarmTimerWrapperBean timer = new AlarmTimerWrapperBean();
        timer.setDevId(getIntent().getStringExtra("extra_devid"));
        timer.setTitle(getIntent().getStringExtra("extra_task_name"));
        timer.setGroupId(getIntent().getLongExtra(EXTRA_GROUP_ID, -1));
        timer.setDpBeans(GroupAlarmActivity.parseDps(getIntent().getStringExtra("extra_dp")));
        return timer;
    }
}
