/*
 * Screen that lists groups and devices from a DeviceSyncControlBean as checkable items, driven by
 * DevSyncControlPresenter. onCreate inflates the layout and finds the views, then builds the
 * presenter and recycler only when the intent carries a devId. Without one, no presenter exists,
 * and any click or a back press simply closes the screen. The presenter loads the data and calls
 * back through showData, updateTextState and finishOut, while item checks and button clicks are
 * forwarded to it.
 */
package com.tuya.smart.panel.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.DevSyncControlAdapter;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;
import com.tuya.smart.panel.base.presenter.DevSyncControlPresenter;
import com.tuya.smart.panel.base.view.IDevSyncControl;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.syteno.stencil.base.activity.BaseActivity;

public class DevSyncControlActivity extends BaseActivity implements IDevSyncControl.IDevSyncControlView, View.OnClickListener, DevSyncControlAdapter.onItemCheckListener {

    private final String TAG = "DevSyncControlActivity";
    private RecyclerView mDeviceRv;
    private LinearLayout mDeviceListLl, mEmptyListLl;
    private TextView mClearChooseTv, mCancelTv, mSaveTv;

    private DevSyncControlPresenter devSyncControlPresenter;
    private DevSyncControlAdapter mDevSyncControlAdapter;
    private DeviceSyncControlBean mDevSyncControlBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_sync_control);
        initToolbar();
        initView();
        initData();
    }

    private void initData() {
        String devId = getIntent().getStringExtra("devId");
        // With no devId the method returns before the presenter and adapter exist. The null checks
        // in onClick, onBackPressed and onDestroy rely on this case.
        if (devId == null) {
            return;
        }
        devSyncControlPresenter = new DevSyncControlPresenter(this, this, devId);

        devSyncControlPresenter.initData(devId);
        mDevSyncControlAdapter = new DevSyncControlAdapter(this, mDevSyncControlBean);
        mDevSyncControlAdapter.setOnItemCheckListener(this);
        // Items created without explicit params fill the list's width and wrap their height.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT);
            }
        };
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDeviceRv.setLayoutManager(linearLayoutManager);
        DevSyncControlAdapter.DevSyncControlItemDecoration itemDecoration = new DevSyncControlAdapter.DevSyncControlItemDecoration();
        mDeviceRv.addItemDecoration(itemDecoration);
        mDeviceRv.setAdapter(mDevSyncControlAdapter);

        // The loading view stays until showData hides it.
        ProgressUtils.showLoadViewInPage(this);
    }

    private void initView() {
        mDeviceRv = findViewById(R.id.ry_devices);
        mDeviceListLl = findViewById(R.id.ll_device_list);
        mEmptyListLl = findViewById(R.id.ll_empty_list);
        mClearChooseTv = findViewById(R.id.tv_clear_choose);
        // Clear-choose and cancel are wired to onClick here. The save label gets its listener only
        // from updateTextState.
        mClearChooseTv.setOnClickListener(this);
        mCancelTv = findViewById(R.id.tv_cancel);
        mSaveTv = findViewById(R.id.menu_title);
        mCancelTv.setOnClickListener(this);

    }

    @Override
    public void showData(DeviceSyncControlBean bean) {
        ProgressUtils.hideLoadingViewInPage();
        // 当组和设置同步控制的列表为空时，显示界面空列表的界面
        if (bean.getMcGroups().size() == 0 && bean.getDeviceList().size() == 0) {
            mEmptyListLl.setVisibility(View.VISIBLE);
            mDeviceListLl.setVisibility(View.GONE);
        } else {
            // For non-empty data only the adapter is refreshed. The list and empty layouts keep
            // their current visibility.
            mDevSyncControlAdapter.updateData(bean);
        }
    }

    @Override
    public void updateTextState(boolean changeState) {
        // true colours the save label as a primary button and makes it clickable through
        // ViewUtil.preventRepeatedClick with this as the listener. false switches to the menu text
        // colour and removes the listener, so taps on the label do nothing.
        if (changeState) {
            mSaveTv.setTextColor(getResources().getColor(R.color.primary_button_bg_color));
            ViewUtil.preventRepeatedClick(mSaveTv, this);
        } else {
            mSaveTv.setTextColor(getResources().getColor(R.color.panel_menu_text_color));
            mSaveTv.setOnClickListener(null);
        }
        // The presenter is told the same state after the label has been updated.
        devSyncControlPresenter.updateChangeState(changeState);
    }

    @Override
    public void onClick(View v) {
        // Without a presenter, a tap on any wired view just closes the screen.
        if (devSyncControlPresenter == null) {
            finish();
            return;
        }
        devSyncControlPresenter.onClick(v);
    }

    @Override
    public void onItemChecked(View view, int position) {
        // No null check is needed here, because checks come only from the adapter, which is
        // created only after the presenter.
        devSyncControlPresenter.onItemCheck(view, position);

    }

    @Override
    public void finishOut() {
        this.finish();
    }


    @Override
    public void onBackPressed() {
        // super is called only when there is no presenter. Otherwise the presenter decides whether
        // to leave and closes the screen through finishOut.
        if (devSyncControlPresenter == null) {
            super.onBackPressed();
            return;
        }
        devSyncControlPresenter.quit();
    }

    @Override
    protected void onDestroy() {
        // The presenter is null when the screen opened without a devId.
        if (devSyncControlPresenter != null) {
            devSyncControlPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
