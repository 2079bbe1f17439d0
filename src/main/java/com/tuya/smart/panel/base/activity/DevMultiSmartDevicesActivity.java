/*
 * Lets the user pick a smart device from a home's rooms. PanelDeviceChoosePresenter loads rooms
 * and devices based on the launching intent, and PanelRoomAdapter together with
 * PanelDevListManager renders them. A loading view covers the page from initData until updateData
 * or getDataFail. Tapping a device that is not a rule opens PanelSmartDeviceSwitchActivity, and an
 * OK result from it that carries data is handed back to this screen's caller before this screen
 * closes.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.PanelDeviceListAdapter;
import com.tuya.smart.panel.base.adapter.PanelRoomAdapter;
import com.tuya.smart.panel.base.bean.PanelDeviceBean;
import com.tuya.smart.panel.base.presenter.PanelDeviceChoosePresenter;
import com.tuya.smart.panel.base.view.IPanelDevicesChooseView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.RoomUIBean;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class DevMultiSmartDevicesActivity extends BaseActivity implements IPanelDevicesChooseView, PanelDeviceListAdapter.OnItemClickListener {
    private static final String TAG = "DevMultiSmartDevicesActivity";
    /**
     * Request code used when a fragment starts this screen through gotoDevMultiSmartActivity.
     */
    public static final int ACTIVITY_REQUESTCODE = 1002;

    private PanelDevListManager mPanelDevListManager;
    private PanelRoomAdapter mPanelRoomAdapter;
    private PanelDeviceChoosePresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_multi_smart);
        initToolbar();
        initView();
        initData();
    }

    private void initData() {
        // The presenter receives the whole launching intent, so the devId and seletedDevIds extras
        // written in gotoDevMultiSmartActivity reach it.
        mPresenter = new PanelDeviceChoosePresenter(this, this, getIntent());
        ProgressUtils.showLoadViewInPage(this);
        mPresenter.getDevList();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.ty_device_bind_select_smart_device);
    }

    private void initView() {
        mPanelDevListManager = new PanelDevListManager(this);
        mPanelRoomAdapter = new PanelRoomAdapter(this);
        // The adapter reports taps to this activity's onItemClick. It is then attached to the
        // manager, whose content view is added into ll_panel_content.
        mPanelRoomAdapter.setOnItemClickListener(this);
        mPanelDevListManager.setRoomViewPagerAdapter(mPanelRoomAdapter);
        LinearLayout contentView = (LinearLayout) findViewById(R.id.ll_panel_content);
        contentView.addView(mPanelDevListManager.getContentView());
    }

    public static void gotoDevMultiSmartActivity(Fragment context, String devId, ArrayList<String> ids) {
        Intent intent = new Intent(context.getActivity(), DevMultiSmartDevicesActivity.class);
        intent.putExtra("devId", devId);
        intent.putExtra("seletedDevIds", ids);
        ActivityUtils.startActivityForResult(context, intent, ACTIVITY_REQUESTCODE, 3);
    }

    @Override
    public void onItemClick(PanelDeviceBean panelDeviceBean) {
        // Rule entries ignore taps.
        if (panelDeviceBean.isRule())
            return;
        PanelSmartDeviceSwitchActivity.gotoPanelSmartDeviceSwitchActivity(this, panelDeviceBean.getDevId(), panelDeviceBean.getName());
    }

    @Override
    public void getDataFail(String error) {
        ProgressUtils.hideLoadingViewInPage();
        ToastUtil.shortToast(this, error);
    }

    @Override
    public void updateData(List<RoomUIBean> roomList, List<PanelDeviceBean> deviceList) {
        ProgressUtils.hideLoadingViewInPage();
        // Rooms are set before devices, and the manager is notified before the adapter.
        mPanelRoomAdapter.updateRoomUIData(roomList);
        mPanelRoomAdapter.updateHomeUIBeanData(deviceList);
        mPanelDevListManager.notifyRoomDataChanged();
        mPanelRoomAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the switch screen that carries data is passed up unchanged, and
        // then this screen closes.
        if (data != null && requestCode == PanelSmartDeviceSwitchActivity.ACTIVITY_REQUESTCODE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finishActivity();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Each helper is released and nulled before the base teardown. The null checks keep this
        // from failing for any helper that was never created.
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
        if (mPanelRoomAdapter != null) {
            mPanelRoomAdapter.onDestroy();
            mPanelRoomAdapter = null;
        }
        if (mPanelDevListManager != null) {
            mPanelDevListManager.onDestroy();
            mPanelDevListManager = null;
        }
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

}
