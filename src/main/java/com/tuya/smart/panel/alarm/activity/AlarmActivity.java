package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.presenter.AlarmPresenter;
import com.tuya.smart.panel.alarm.presenter.DeviceAlarmPresenter;
import com.syteno.stencil.bean.AlarmDpBean;

import java.util.List;

/**
 * A device's timers (route "alarm", opened by the device panel with "extra_devid" and "extra_dp",
 * the dps a timer can set), listed as a group's are; a timer opens for editing and "Add timer"
 * adds one, both in AlarmSettingActivity.
 */
public class AlarmActivity extends GroupAlarmActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.device_timer);
    }

    @Override
    protected AlarmPresenter createPresenter(List<AlarmDpBean> dps) {
        return new DeviceAlarmPresenter(this, this, getIntent().getStringExtra("extra_devid"), getString(R.string.device_timer), dps);
    }
}
