package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;

/**
 * A timer option picker (such as the repeat days): the option string it starts from, a tap on a
 * row, the rows shown, its title, and handing the choice back.
 */
public abstract class AlarmOptionPresenter {

    protected final Activity mContext;

    public AlarmOptionPresenter(Activity activity) {
        mContext = activity;
    }

    public abstract void initOption(String option);

    public abstract void onItemClick(View view, int position);

    public abstract void goBack();

    public abstract void updateAdapter(AlarmOptionAdapter adapter);

    public abstract void initTitle(Toolbar titleBar);
}
