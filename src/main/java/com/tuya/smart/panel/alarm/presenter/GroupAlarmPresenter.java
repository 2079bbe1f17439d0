/*
 * Presenter for a device group's alarm timers. It loads the list by group id through
 * GroupAlarmModel, pushes it into the IAlarmListView, and opens GroupAddAlarmActivity to add or
 * edit a timer. Wrapper beans built for that screen carry the group id on top of what the base
 * presenter fills in. The model is released in onDestroy.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.alarm.activity.GroupAddAlarmActivity;
import com.tuya.smart.panel.alarm.model.GroupAlarmModel;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.tuya.smart.utils.ProgressUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组定时器Presenter
 * <p>
 */
public class GroupAlarmPresenter extends AlarmPresenter {

    private static final String TAG = "GroupAlarmPresenter";

    private GroupAlarmModel mGroupAlarmModel;

    private long mGroupId;

    public GroupAlarmPresenter(Activity activity, IAlarmListView view, String deviceId, String title, long groupId, List<AlarmDpBean> dpBeanList) {
        // Base state (activity, view, device id, title, data points) is set first, and refreshData
        // runs last because it needs both the group id and the model; the first load therefore
        // starts during construction.
        baseConstructor(activity, view, deviceId, title, dpBeanList);
        mGroupId = groupId;
        mGroupAlarmModel = new GroupAlarmModel();
        refreshData();
    }

    @Override
    protected void initModel() {
        super.initModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGroupAlarmModel != null) {
            mGroupAlarmModel.destory();
        }
    }

    @Override
    protected void refreshData() {
        // The loading dialog is hidden again in both callback paths, success and error.
        ProgressUtil.showLoading(mActivity, R.string.loading);
        mGroupAlarmModel.getGroupAlarmList(mGroupId, new IGetGroupAlarmCallback() {
            @Override
            public void onSuccess(ArrayList<AlarmTimerBean> arrayList) {
                ProgressUtil.hideLoading();
                // The view receives the list exactly as returned, with no filtering or sorting
                // here.
                mView.update(arrayList);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On error the dialog is dismissed and the error shown; the list is not updated.
                ProgressUtil.hideLoading();
                Toast.makeText(mActivity, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    @NonNull
    protected AlarmTimerWrapperBean getAlarmTimerWrapperBean(AlarmTimerBean alarmTimerBean) {
        // Overrides the base wrapper only to attach the group id, so every timer opened through
        // gotoAddAlarmActivity is tied to this group.
        AlarmTimerWrapperBean wrapperBean = super.getAlarmTimerWrapperBean(alarmTimerBean);
        wrapperBean.setGroupId(mGroupId);
        return wrapperBean;
    }

    @Override
    public void gotoAddAlarmActivity(AlarmTimerBean alarmTimerBean) {
        Intent intent = new Intent(mActivity, GroupAddAlarmActivity.class);
        AlarmTimerWrapperBean wrapperBean = getAlarmTimerWrapperBean(alarmTimerBean);
        intent.putExtra("GWTIMER", wrapperBean);
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }
}
