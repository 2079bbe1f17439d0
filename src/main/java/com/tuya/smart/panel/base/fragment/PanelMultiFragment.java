/*
 * Shows one linked-switch group: an editable group name, a master switch and a swipeable list of
 * member devices, capped at four from this screen. The fragment only renders and forwards input.
 * PanelMultiFragmentPresenter is built from the fragment arguments and calls back through
 * IPanelMultiFragmentView (updateAdapte, updateMutilName, updateMutilCheck). It reads the current
 * UI state through mutilCheck and mutilGroupName. Adding a device opens
 * DevMultiSmartDevicesActivity, and its result is passed to addDataItem. Tapping a row's swipe
 * delete button calls deleteDataItem.
 */
package com.tuya.smart.panel.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.activity.DevMultiSmartDevicesActivity;
import com.tuya.smart.panel.base.adapter.PanelDeviceSwitvhAdapter;
import com.tuya.smart.panel.base.bean.GroupExprBean;
import com.tuya.smart.panel.base.presenter.PanelMultiFragmentPresenter;
import com.tuya.smart.panel.base.view.IPanelMultiFragmentView;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenu;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuBridge;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItem;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.List;

public class PanelMultiFragment extends BaseFragment implements View.OnClickListener,
        IPanelMultiFragmentView {
    private String TAG = "PanelMultiFragment";

    private TextView    mTextViewName;
    private TextView    mConditionTip;
    private SwitchButton mSwitchButton;
    private String      name;
    private String      devId;
    private PanelDeviceSwitvhAdapter mPanelDeviceSwitvhAdapter;
    private SwipeMenuRecyclerView    mSwipeMenuRecyclerView;
    private PanelMultiFragmentPresenter mPanelMultiFragmentPresenter;
    // 用来区分滑动开关和checkchanged事件
    private boolean isNeddCheck;

    /**
     * Set once updateAdapte has shown the first list; until then setUserVisibleHint does not ask
     * the presenter to reload.
     */
    private boolean isPrepared;

    /**
     * Gives each row a single right-side delete button, sized by the mg_68 dimension, whose height
     * matches the row.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.mg_68);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()).setBackground(R.drawable
                    .scene_shape_delete_red)
                    .setText(R.string.ty_delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        }
    };

    /**
     * The open menu is closed before acting, and only right-menu taps delete, so taps on a left
     * menu do nothing.
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();

            int direction = menuBridge.getDirection();
            int adapterPosition = menuBridge.getAdapterPosition();
            // -1: 右侧菜单
            if (direction == -1) {
                // Only the adapter position goes to the presenter; this listener does not change
                // the adapter itself.
                mPanelMultiFragmentPresenter.deleteDataItem(adapterPosition);
            }

        }
    };

    /**
     * All four values go into the argument bundle. onCreate reads only name and devId, while
     * initData hands the whole bundle, including dpId and switchName, to the presenter.
     */
    public static PanelMultiFragment newInstance(String devId, String dpId, String switchName, String
            name) {
        PanelMultiFragment panelMultiFragment = new PanelMultiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("devId", devId);
        bundle.putString("dpId", dpId);
        bundle.putString("name", name);
        bundle.putString("switchName", switchName);
        panelMultiFragment.setArguments(bundle);
        return panelMultiFragment;
    }

    @Override
    public void setUserVisibleHint(boolean isvisibleToUser) {
        super.setUserVisibleHint(isvisibleToUser);
        // Reloads only after the first data has arrived (isPrepared) and only when the page is
        // being shown, not hidden.
        if (isPrepared && isvisibleToUser) {
            // The loading indicator shown here is hidden again when updateAdapte delivers the
            // list.
            showLoading();
            mPanelMultiFragmentPresenter.initData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, name and devId stay null, so the title shows no text.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            name = bundle.getString("name");
            devId = bundle.getString("devId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_panel_multi_item, container, false);
        // initView must run first because initData attaches the layout manager and adapter to the
        // recycler view that initView looks up.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        Bundle bundle = getArguments();
        showLoading();
        // The presenter gets this fragment as its view together with the raw argument bundle.
        // Listeners registered in initView call it, but they can only fire after this point.
        mPanelMultiFragmentPresenter = new PanelMultiFragmentPresenter(getActivity(), this, bundle);
        mPanelDeviceSwitvhAdapter = new PanelDeviceSwitvhAdapter(getActivity());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);    //垂直布局
        mSwipeMenuRecyclerView.setLayoutManager(linearLayoutManager);
        mSwipeMenuRecyclerView.setAdapter(mPanelDeviceSwitvhAdapter);
        RecyclerViewUtils.initRecycler(mSwipeMenuRecyclerView);
    }

    private void initView(View view) {
        mSwipeMenuRecyclerView = view.findViewById(R.id.condition_list);
        // With long-press drag off, rows cannot be reordered by long press; a swipe reveals the
        // delete menu.
        mSwipeMenuRecyclerView.setLongPressDragEnabled(false);
        mSwipeMenuRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);

        mTextViewName = view.findViewById(R.id.smart_panel_multi_link_name);//联控器名称
        mTextViewName.setText(name);
        mTextViewName.setOnClickListener(this);
        view.findViewById(R.id.add_link_device).setOnClickListener(this);

        mConditionTip = view.findViewById(R.id.condition_tip);//添加设备请点我
        mConditionTip.setOnClickListener(this);

        mSwitchButton = view.findViewById(R.id.button_link_switch);
        // A touch marks the next check change as made by the user, and returning false lets the
        // switch still handle the touch and toggle.
        mSwitchButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isNeddCheck = true;
                return false;
            }
        });

        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // updateMutilCheck clears the flag before it sets the switch, so only user toggles
                // reach the presenter. After a touch the flag stays set until the next
                // updateMutilCheck.
                if (isNeddCheck) {
                    mPanelMultiFragmentPresenter.changState(mSwitchButton.isChecked());
                }
            }
        });
    }

    @Override
    public void updateAdapte(List<GroupExprBean.GroupDetailBean> groupDetailBeans) {
        // From here on, showing the page again triggers a reload.
        isPrepared = true;
        hideLoading();
        // 开关的加入
        if (null != groupDetailBeans && groupDetailBeans.size() > 0) {
            mConditionTip.setVisibility(View.GONE);
            mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mConditionTip.setVisibility(View.VISIBLE);
            mSwipeMenuRecyclerView.setVisibility(View.GONE);
        }
        mPanelDeviceSwitvhAdapter.setData(groupDetailBeans);
    }

    @Override
    public void updateMutilName(String name) {
        // A null or empty name keeps the current title.
        if (!TextUtils.isEmpty(name)) {
            mTextViewName.setText(name);
        }
    }

    @Override
    public void updateMutilCheck(boolean isOpen) {
        // Clearing the flag before setChecked stops this presenter-driven update from being sent
        // back as a user toggle.
        isNeddCheck = false;
        mSwitchButton.setChecked(isOpen);
    }

    @Override
    public boolean mutilCheck() {
        return mSwitchButton.isChecked();
    }

    @Override
    public String mutilGroupName() {
        return mTextViewName.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.smart_panel_multi_link_name) {
            mPanelMultiFragmentPresenter.showRenameDialog();
        } else if (id == R.id.add_link_device || id == R.id.condition_tip) {
            // Taps are ignored without feedback while the presenter reports automation state or
            // while the device is offline.
            if (mPanelMultiFragmentPresenter.isAutomationState())
                return;
            //判断设备是否离线
            if (!TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getIsOnline()) {
                return;
            }
            //判断个数为4个
            if (mPanelDeviceSwitvhAdapter.getItemCount() == 4) {
                ToastUtil.shortToast(getActivity(), R.string.ty_device_bind_max_device_count_error);
            } else {
                //最多支持4个设备的联动
                DevMultiSmartDevicesActivity.gotoDevMultiSmartActivity(this, devId,
                        mPanelMultiFragmentPresenter.getSeletedDevIds());
            }
        }
    }

    /**
     * 选择联动设备返回后，添加到列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is dropped, whatever its request code.
        if (null == data) {
            return;
        }
        if (requestCode == DevMultiSmartDevicesActivity.ACTIVITY_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            String devId = data.getStringExtra("devId");
            // dpId falls back to 1 when the extra is absent, and the new item is passed to the
            // presenter with 0L as its third argument.
            int dpId = data.getIntExtra("dpId", 1);
            String switchName = data.getStringExtra("switchName");
            mPanelMultiFragmentPresenter.addDataItem(devId, dpId, 0L, switchName);
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }
}
