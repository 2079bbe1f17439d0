/*
 * Edits the timer that getTimer returns, an AlarmTimerWrapperBean changed in place. onCreate fills
 * the 24-hour time picker, the repeat text and the dp list from it. The repeat row opens
 * AlarmOptionActivity with the current loops, and onActivityResult stores the days it returns.
 * Save writes the time, and the dp values when they are missing, into the bean and stores it
 * through GroupAlarmModel. On success it posts an AlarmTimerEventModel and closes. Subclasses
 * change where the timer comes from by overriding getTimer.
 */
package com.tuya.smart.panel.alarm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.model.GroupAlarmModel;
import com.tuya.smart.panel.alarm.presenter.ChooseDayPresenter;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.event.type.AlarmTimerEventModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a timer to a group or changes one ("GWTIMER", an AlarmTimerWrapperBean): its time, its
 * repeat days (chosen on the option screen) and the dps it sets, which are those the timer list
 * offered for a new timer.
 */
public class GroupAddAlarmActivity extends BaseActivity implements IAddAlarmView {

    /**
     * Request code for the repeat-days screen, matched in onActivityResult.
     */
    private static final int REQUEST_REPEAT = 1;

    /**
     * The one bean every step edits; save sends this same object.
     */
    private AlarmTimerWrapperBean mTimer;
    private TimePicker mTimePicker;
    private TextView mRepeatView;
    private final GroupAlarmModel mModel = new GroupAlarmModel();

    /** The timer this screen works on. */
    protected AlarmTimerWrapperBean getTimer() {
        // onCreate uses the result without a null check, so the intent must carry "GWTIMER" unless
        // a subclass supplies a timer another way.
        return (AlarmTimerWrapperBean) getIntent().getSerializableExtra("GWTIMER");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_group_add_alarm);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        mTimer = getTimer();
        // A timer without an id is new and gets the add title; one with an id is being edited.
        setTitle(mTimer.getTimerId() == null ? R.string.group_timer_add : R.string.group_timer_edit);
        mTimePicker = findViewById(R.id.tp_alarm_time);
        mRepeatView = findViewById(R.id.tv_alarm_repeat);
        // Switched to 24-hour display before the stored time is loaded into the picker.
        updateTimeMode(TIME_MODE.MODE_24);
        if (mTimer.getTime() != null) {
            // Expects "HH:mm": "07:30" sets hour 7 and minute 30.
            String[] time = mTimer.getTime().split(":");
            mTimePicker.setCurrentHour(Integer.parseInt(time[0]));
            mTimePicker.setCurrentMinute(Integer.parseInt(time[1]));
        }
        setRepeatShowTime(repeatText(this, mTimer.getLoops()));
        update(mTimer.getDpBeans());
        findViewById(R.id.ll_alarm_repeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupAddAlarmActivity.this, AlarmOptionActivity.class);
                intent.putExtra(ChooseDayPresenter.EXTRA_CHOOSE_DAY, mTimer.getLoops());
                startActivityForResult(intent, REQUEST_REPEAT);
            }
        });
        findViewById(R.id.tv_alarm_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Locale.US keeps ASCII digits whatever the device language; 7:05 is stored as "07:05".
        mTimer.setTime(String.format(java.util.Locale.US, "%02d:%02d", getHour(), getMinute()));
        // An edited timer keeps its stored value. A new timer gets a dpId-to-value object built
        // from its dp beans in their order, since JSONObject(true) keeps insertion order; for
        // example {"1":true,"2":30}.
        if (mTimer.getValue() == null) {
            JSONObject dps = new JSONObject(true);
            for (AlarmDpBean dp : mTimer.getDpBeans()) {
                dps.put(dp.getDpId(), dp.getValue());
            }
            mTimer.setValue(dps.toJSONString());
        }
        mModel.saveGroupAlarm(mTimer, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(GroupAddAlarmActivity.this, error);
            }

            @Override
            public void onSuccess() {
                // Posted on the SDK event bus before the screen closes; on error the screen stays
                // open and shows a toast, so the user can save again.
                TuyaSdk.getEventBus().post(new AlarmTimerEventModel());
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled option screen, or one that returns no data, leaves loops unchanged.
        if (requestCode == REQUEST_REPEAT && resultCode == RESULT_OK && data != null) {
            mTimer.setLoops(data.getStringExtra(ChooseDayPresenter.EXTRA_CHOOSE_DAY));
            setRepeatShowTime(repeatText(this, mTimer.getLoops()));
        }
    }

    /** "Once" for no day, "Every day" for all seven, else the days' names from Sunday. */
    static String repeatText(Context context, String loops) {
        // loops holds 0/1 flags starting from Sunday. null or "0000000" gives Once, "1111111"
        // gives Every day, and "0100010" gives the Monday and Friday names joined by ", ".
        if (loops == null || !loops.contains("1")) {
            return context.getString(R.string.group_timer_once);
        }
        if (!loops.contains("0")) {
            return context.getString(R.string.group_timer_every_day);
        }
        int[] days = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};
        List<String> names = new ArrayList<>();
        // Stops at seven or at the string's end, whichever comes first, so a short string lists
        // only the days it covers.
        for (int i = 0; i < days.length && i < loops.length(); i++) {
            if (loops.charAt(i) == '1') {
                names.add(context.getString(days[i]));
            }
        }
        return android.text.TextUtils.join(", ", names);
    }

    @Override
    public void update(List<AlarmDpBean> alarmTimers) {
        List<String> names = new ArrayList<>();
        for (AlarmDpBean dp : alarmTimers) {
            // One line per dp, in the form "name: value".
            names.add(dp.getName() + ": " + dp.getValue());
        }
        ((TextView) findViewById(R.id.tv_alarm_dps)).setText(android.text.TextUtils.join("\n", names));
    }

    @Override
    public int getHour() {
        return mTimePicker.getCurrentHour();
    }

    @Override
    public int getMinute() {
        return mTimePicker.getCurrentMinute();
    }

    @Override
    public void setRepeatShowTime(String optionShowTime) {
        mRepeatView.setText(optionShowTime);
    }

    @Override
    public int getTitleSegmentColor() {
        return getResources().getColor(R.color.group_timer_title);
    }

    @Override
    public void updateTimeMode(TIME_MODE timeMode) {
        // Only MODE_24 turns on 24-hour display; any other mode shows AM/PM.
        mTimePicker.setIs24HourView(timeMode == TIME_MODE.MODE_24);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the model after the activity's own teardown.
        mModel.destory();
    }
}
