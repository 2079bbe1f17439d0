/*
 * Lets the user pick one switch of a device and returns the choice to the screen that opened it.
 * The device id and name come from the launching intent, and the presenter loads three lists: the
 * device's switch data points, its groups and the automation rules it belongs to. The page stays
 * hidden behind a loading view until the presenter calls panelHideLoading, and each update method
 * hides its section when its list is empty. Only the data-point list reacts to taps; a tap
 * finishes the screen with RESULT_OK and the chosen switch id and name.
 */
package com.tuya.smart.panel.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.DevSwitchMenuListAdapter;
import com.tuya.smart.panel.base.bean.MenuSwitchBean;
import com.tuya.smart.panel.base.presenter.PanelSmartDeviceSwitchPresenter;
import com.tuya.smart.panel.base.view.IPanelDeviceSwitchView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

public class PanelSmartDeviceSwitchActivity extends BaseActivity implements IPanelDeviceSwitchView, DevSwitchMenuListAdapter.OnItemClickListener {
    private static final String TAG = "PanelSmartDeviceSwitchActivity";
    /**
     * Request code used by gotoPanelSmartDeviceSwitchActivity; the caller receives the picked
     * switch in onActivityResult under this code.
     */
    public static final int ACTIVITY_REQUESTCODE = 1001;
    private RecyclerView mRecyclerViewSwitchInfo;
    private DevSwitchMenuListAdapter switchInfoAdapter;

    private LinearLayout mLlSwitchInfo;

    private ScrollView mPanelScroll;


    private RecyclerView mRecyclerViewSwitchGroupInfo;
    private DevSwitchMenuListAdapter switchGroupInfoAdapter;

    private LinearLayout mLlSwitchGroupInfo;


    private RecyclerView mRecyclerViewSwitchAutomationInfo;
    private DevSwitchMenuListAdapter switchAutomationInfoAdapter;

    private LinearLayout mLlSwitchautomationInfo;

    private PanelSmartDeviceSwitchPresenter mPanelSmartDeviceSwitchPresenter;

    private String mDevId;
    private String mDeviceName;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_smart_device);
        initToolbar();
        // initView must run first, because initData needs the views and the device id it reads
        // from the intent.
        initView();
        initData();
    }

    private void initData() {
        RecyclerView.LayoutManager layoutManagerSwitchInfo = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView.LayoutManager layoutManagerGroupInfo = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView.LayoutManager layoutManagerAutomationInfo = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerViewSwitchInfo.setLayoutManager(layoutManagerSwitchInfo);
        mRecyclerViewSwitchGroupInfo.setLayoutManager(layoutManagerGroupInfo);
        mRecyclerViewSwitchAutomationInfo.setLayoutManager(layoutManagerAutomationInfo);

        switchInfoAdapter = new DevSwitchMenuListAdapter(this);
        // Only the data-point adapter gets a click listener, so rows in the group and automation
        // lists do not return a result.
        switchInfoAdapter.setmOnItemClickListener(this, true);
        switchGroupInfoAdapter = new DevSwitchMenuListAdapter(this);
        switchAutomationInfoAdapter = new DevSwitchMenuListAdapter(this);

        mRecyclerViewSwitchInfo.setAdapter(switchInfoAdapter);
        mRecyclerViewSwitchGroupInfo.setAdapter(switchGroupInfoAdapter);
        mRecyclerViewSwitchAutomationInfo.setAdapter(switchAutomationInfoAdapter);
        mPanelSmartDeviceSwitchPresenter = new PanelSmartDeviceSwitchPresenter(this, this, mDevId);
        // The scroll area stays hidden while loading, so half-filled sections are never shown;
        // panelHideLoading reveals it.
        showLoading();
        mPanelScroll.setVisibility(View.GONE);
        mPanelSmartDeviceSwitchPresenter.getDevSwitchList();
    }

    @Override
    public void panelHideLoading() {
        hideLoading();
        mPanelScroll.setVisibility(View.VISIBLE);
    }

    private void initView() {
        // The keys match the extras written by gotoPanelSmartDeviceSwitchActivity.
        mDevId = getIntent().getStringExtra("devId");
        mDeviceName = getIntent().getStringExtra("deviceName");
        setTitle(mDeviceName);
        mRecyclerViewSwitchInfo = (RecyclerView) findViewById(R.id.recycler_device_switch_info);
        mPanelScroll = (ScrollView) findViewById(R.id.panel_scroll);
        mRecyclerViewSwitchGroupInfo = (RecyclerView) findViewById(R.id.recycler_device_switch_group_info);
        mRecyclerViewSwitchAutomationInfo = (RecyclerView) findViewById(R.id.recycler_device_switch_automation_info);
        mLlSwitchInfo = (LinearLayout) findViewById(R.id.ll_switch_info);
        mLlSwitchGroupInfo = (LinearLayout) findViewById(R.id.ll_switch_group_info);
        mLlSwitchautomationInfo = (LinearLayout) findViewById(R.id.ll_switch_automation_info);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
    }

    public static void gotoPanelSmartDeviceSwitchActivity(Activity activity, String devId, String deviceName) {
        Intent intent = new Intent(activity, PanelSmartDeviceSwitchActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("deviceName", deviceName);
        activity.startActivityForResult(intent,ACTIVITY_REQUESTCODE);
    }

    @Override
    public void updateDatapointsItemList(List<MenuSwitchBean> menuBeanList) {
        // A null or empty list hides the whole data-point section. A non-empty list fills the
        // adapter and also removes the in-page loading view, which only this list does.
        if (menuBeanList != null && menuBeanList.size() != 0) {
            switchInfoAdapter.setData(menuBeanList);
            ProgressUtils.hideLoadingViewInPage();
        } else {
            mLlSwitchInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateMcGroupsItemList(List<MenuSwitchBean> menuBeanList) {
        // As with the data points, but an empty group list just hides its section.
        if (menuBeanList != null && menuBeanList.size() != 0) {
            switchGroupInfoAdapter.setData(menuBeanList);
        } else {
            mLlSwitchGroupInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateParentRulesItemList(List<MenuSwitchBean> menuBeanList) {
        // An empty rule list hides the automation section.
        if (menuBeanList != null && menuBeanList.size() != 0) {
            switchAutomationInfoAdapter.setData(menuBeanList);
        } else {
            mLlSwitchautomationInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(MenuSwitchBean menuBean) {
        // The result carries the device id along with the selected data point's id and title, and
        // the screen then closes with the slide transition.
        Intent intent = new Intent();
        intent.putExtra("devId", mDevId);
        intent.putExtra("dpId", menuBean.getId());
        intent.putExtra("switchName", menuBean.getTitle());
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
