/*
 * Loads one device's timers into the list view and opens AlarmSettingActivity to add or edit a
 * timer. The constructor sets up the base fields and fetches at once; later fetches come from
 * timer change events through the base class. Each fetch shows a loading indicator and hides it on
 * either answer, and an error shows the SDK's message as a toast. onDestroy marks the model
 * destroyed, so a late answer touches neither the view nor the indicator.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.smart.panel.alarm.model.GroupAlarmModel;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.tuya.smart.utils.ProgressUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's timers: the list comes from the SDK's timer manager, and a timer (or a new one) opens
 * in AlarmSettingActivity under "GWTIMER", as a group's opens in GroupAddAlarmActivity.
 */
public class DeviceAlarmPresenter extends AlarmPresenter {

    private final GroupAlarmModel mModel = new GroupAlarmModel();

    public DeviceAlarmPresenter(Activity activity, IAlarmListView view, String deviceId, String title, List<AlarmDpBean> dpBeanList) {
        baseConstructor(activity, view, deviceId, title, dpBeanList);
        // Fetching here relies on baseConstructor having already set mDevId, mView and mActivity.
        refreshData();
    }

    @Override
    protected void refreshData() {
        ProgressUtil.showLoading(mActivity, R.string.loading);
        mModel.getDeviceAlarmList(mDevId, new IGetGroupAlarmCallback() {
            @Override
            public void onSuccess(ArrayList<AlarmTimerBean> arrayList) {
                ProgressUtil.hideLoading();
                mView.update(arrayList);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void gotoAddAlarmActivity(AlarmTimerBean alarmTimerBean) {
        Intent intent = new Intent(mActivity, AlarmSettingActivity.class);
        // A null alarmTimerBean becomes the wrapper of a new timer, with no timer fields copied.
        intent.putExtra("GWTIMER", getAlarmTimerWrapperBean(alarmTimerBean));
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy has already unregistered from events; destory then drops the answer of
        // any fetch still in flight.
        mModel.destory();
    }
}
