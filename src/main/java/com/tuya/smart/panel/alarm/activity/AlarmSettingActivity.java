package com.tuya.smart.panel.alarm.activity;

import com.syteno.stencil.bean.AlarmTimerWrapperBean;

/**
 * Adds a timer to a device or changes one: from the device's timer list ("GWTIMER", an
 * AlarmTimerWrapperBean with no group), or from the device panel (route "addAlarm") as a new timer
 * for the dps the panel chose, read from its extras as NewDpAlarmActivity reads them.
 */
public class AlarmSettingActivity extends NewDpAlarmActivity {

    @Override
    protected AlarmTimerWrapperBean getTimer() {
        AlarmTimerWrapperBean timer = (AlarmTimerWrapperBean) getIntent().getSerializableExtra("GWTIMER");
        return timer != null ? timer : super.getTimer();
    }
}
