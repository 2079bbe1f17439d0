/*
 * Base of the timer list presenters: it holds the activity, list view, device id, title and dp
 * list that a subclass sets through baseConstructor, and it builds the wrapper bean that the add
 * or edit screen receives. Registering on the SDK event bus ties onEvent to refreshData, so any
 * AlarmTimerEventModel that is posted makes the subclass fetch the list again; onDestroy
 * unregisters. Subclasses must call baseConstructor before anything that reads these fields.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.event.AlarmTimerEvent;
import com.syteno.stencil.event.type.AlarmTimerEventModel;

import java.util.List;

/**
 * Timer list presenter: the list view, the device and title it was opened for and the dps a timer
 * can set. The list is fetched again whenever timers change (an AlarmTimerEventModel).
 */
public abstract class AlarmPresenter extends BasePresenter implements AlarmTimerEvent {

    protected Activity mActivity;
    protected IAlarmListView mView;
    protected String mDevId;
    protected String mTitle;
    protected List<AlarmDpBean> mDpBeanList;

    /**
     * Takes the place of a constructor. Fields are set first, then initModel runs, then the
     * presenter registers for events, so an event that arrives right after registration finds the
     * fields and any model already in place.
     */
    protected void baseConstructor(Activity activity, IAlarmListView view, String deviceId, String title, List<AlarmDpBean> dpBeanList) {
        mActivity = activity;
        mView = view;
        mDevId = deviceId;
        mTitle = title;
        mDpBeanList = dpBeanList;
        initModel();
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Hook for a subclass to build its model before event registration; empty by default.
     */
    protected void initModel() {
    }

    protected abstract void refreshData();

    public abstract void gotoAddAlarmActivity(AlarmTimerBean alarmTimerBean);

    /** What the add screen edits: a new timer for a null bean. */
    protected AlarmTimerWrapperBean getAlarmTimerWrapperBean(AlarmTimerBean alarmTimerBean) {
        AlarmTimerWrapperBean wrapperBean = new AlarmTimerWrapperBean();
        wrapperBean.setDevId(mDevId);
        wrapperBean.setTitle(mTitle);
        wrapperBean.setDpBeans(mDpBeanList);
        // With a null bean only the device id, title and dps are copied; an existing timer also
        // brings its id, time, loops, value and status.
        if (alarmTimerBean != null) {
            wrapperBean.setTimerId(alarmTimerBean.getTimerId());
            wrapperBean.setTime(alarmTimerBean.getTime());
            wrapperBean.setLoops(alarmTimerBean.getLoops());
            wrapperBean.setValue(alarmTimerBean.getValue());
            // A status of 1 means enabled; any other value, such as 0, gives false.
            wrapperBean.setEnabled(alarmTimerBean.getStatus() == 1);
        }
        return wrapperBean;
    }

    @Override
    public void onEvent(AlarmTimerEventModel model) {
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
