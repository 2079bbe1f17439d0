package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;
import com.tuya.smart.panel.alarm.presenter.AlarmOptionPresenter;
import com.tuya.smart.panel.alarm.presenter.ChooseDayPresenter;
import com.syteno.stencil.base.activity.BaseActivity;

/**
 * A timer option screen, here the repeat days ("extra_choose_day", seven 0/1 flags from Sunday):
 * a tap turns a day on or off, and going back hands the days to the caller.
 */
public class AlarmOptionActivity extends BaseActivity {

    private AlarmOptionPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_plain_list);
        initToolbar();
        mPresenter = new ChooseDayPresenter(this);
        String option = getIntent().getStringExtra(ChooseDayPresenter.EXTRA_CHOOSE_DAY);
        mPresenter.initOption(option == null ? "0000000" : option);
        mPresenter.initTitle(mToolBar);
        AlarmOptionAdapter adapter = new AlarmOptionAdapter(this);
        ListView listView = findViewById(R.id.lv_plain_list);
        listView.setAdapter(adapter);
        mPresenter.updateAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> mPresenter.onItemClick(view, position));
        setDisplayHomeAsUpEnabled();
    }

    @Override
    public void onBackPressed() {
        mPresenter.goBack();
    }
}
