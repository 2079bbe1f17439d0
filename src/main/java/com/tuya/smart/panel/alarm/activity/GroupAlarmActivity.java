/*
 * Lists timers as one text row each, showing the time, the repeat days from
 * GroupAddAlarmActivity.repeatText and an on or off label. mTimers keeps the timers in the same
 * order as the adapter rows, so a tapped position maps to its timer. The presenter, made by
 * createPresenter from the parsed "extra_dp", feeds update, updateListSwitchButton and delete. It
 * also opens the edit screen, with the tapped timer or with null for a new one. Subclasses provide
 * a different presenter by overriding createPresenter.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.presenter.AlarmPresenter;
import com.tuya.smart.panel.alarm.presenter.GroupAlarmPresenter;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A group's timers ("extra_group_id"), each with its time, repeat days and state; a timer opens
 * for editing, and "Add timer" adds one. "extra_dp" holds the dps a timer can set, a JSON array of
 * {dpId, name, value}.
 */
public class GroupAlarmActivity extends BaseActivity implements IAlarmListView {

    /**
     * Parallel to the adapter rows: index i in both refers to the same timer.
     */
    private final ArrayList<AlarmTimerBean> mTimers = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private AlarmPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_group_alarm);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.group_timer);
        ListView listView = findViewById(R.id.lv_alarm_list);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        // mPresenter is read at tap time; it is assigned at the end of onCreate, before any tap
        // can arrive.
        listView.setOnItemClickListener((parent, view, position, id) -> mPresenter.gotoAddAlarmActivity(mTimers.get(position)));
        findViewById(R.id.tv_add_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoAddAlarmActivity(null);
            }
        });
        // Created after the list and adapter exist, so timers the presenter reports can go
        // straight into update.
        mPresenter = createPresenter(parseDps(getIntent().getStringExtra("extra_dp")));
    }

    /** The presenter of the timers this screen lists, for the dps a timer can set. */
    protected AlarmPresenter createPresenter(List<AlarmDpBean> dps) {
        // A missing "extra_group_id" is passed on as -1.
        return new GroupAlarmPresenter(this, this, getIntent().getStringExtra("extra_devid"), getString(R.string.group_timer),
                getIntent().getLongExtra("extra_group_id", -1), dps);
    }

    /** The dps a timer can set; none when the panel sent none. */
    static List<AlarmDpBean> parseDps(String dps) {
        List<AlarmDpBean> list = new ArrayList<>();
        // null or anything other than a JSON array gives an empty list.
        // [{"dpId":"1","name":"Switch","value":true}] gives one AlarmDpBean, and each element is
        // cast to a JSON object.
        Object json = dps == null ? null : JSON.parse(dps);
        if (json instanceof JSONArray) {
            for (Object item : (JSONArray) json) {
                JSONObject dp = (JSONObject) item;
                // value keeps its parsed JSON type, such as Boolean, Integer or String, rather
                // than being turned into text.
                list.add(new AlarmDpBean(dp.getString("dpId"), dp.getString("name"), dp.get("value")));
            }
        }
        return list;
    }

    @Override
    public void update(ArrayList<AlarmTimerBean> alarmTimerBeanList) {
        mTimers.clear();
        mTimers.addAll(alarmTimerBeanList);
        List<String> rows = new ArrayList<>();
        for (AlarmTimerBean timer : mTimers) {
            // Status 1 shows the on label; any other status shows off.
            rows.add(timer.getTime() + "  " + GroupAddAlarmActivity.repeatText(this, timer.getLoops())
                    + "  " + getString(timer.getStatus() == 1 ? R.string.group_timer_on : R.string.group_timer_off));
        }
        mAdapter.clear();
        mAdapter.addAll(rows);
    }

    @Override
    public void updateListSwitchButton(AlarmTimerBean goEntity) {
        // Redraws from a copy, because update clears mTimers before refilling it from its
        // argument; passing mTimers itself would leave the list empty.
        update(new ArrayList<>(mTimers));
    }

    @Override
    public void delete(AlarmTimerBean alarmTimerBean) {
        mTimers.remove(alarmTimerBean);
        // remove matches by equals, so only a timer equal to the argument leaves the list; the
        // redraw then uses a copy for the same reason as above.
        update(new ArrayList<>(mTimers));
    }

    @Override
    public int getTitleColorSegment() {
        return getResources().getColor(R.color.group_timer_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
