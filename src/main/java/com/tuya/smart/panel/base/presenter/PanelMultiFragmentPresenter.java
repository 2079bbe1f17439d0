/*
 * Edits the set of switch data points linked into one multi-control group, starting from one
 * device's data point. The constructor reads the ids and names from the Bundle and asks
 * DevMultiLinkModel for the current group. The model answers through mHandler, and handleMessage
 * turns that answer into mGroupDetailBeans, the rows the view shows, with this device's own row at
 * index 0. Adding, deleting or renaming edits the rows, and then saveData serializes them to JSON
 * and sends them through the model. The enable switch follows the row count, because a group needs
 * at least two rows.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.GroupExprBean;
import com.tuya.smart.panel.base.bean.GroupMutilExprBean;
import com.tuya.smart.panel.base.bean.PanelMutilExprParentRules;
import com.tuya.smart.panel.base.bean.PanelMutilGroupLinkBean;
import com.tuya.smart.panel.base.model.DevMultiLinkModel;
import com.tuya.smart.panel.base.view.IPanelMultiFragmentView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PanelMultiFragmentPresenter extends BasePresenter {

    /**
     * Set from the query reply; a non-empty list makes isAutomationState block enabling or
     * disabling.
     */
    private List<PanelMutilExprParentRules> mParentRules;
    private List<GroupExprBean.GroupDetailBean> mGroupDetailBeans = new ArrayList<>();
    /**
     * Overwritten by every initGropDetailBean call, so it only ever refers to the newest row
     * built.
     */
    private GroupExprBean.GroupDetailBean mGroupDetailBean;
    /**
     * Created on first use by getJsonData and reused for every later save.
     */
    private GroupExprBean mGroupExprBean;
    /**
     * Gets one devId per row added, so a device with two linked data points appears twice;
     * deleteDataItem's remove(Object) drops only the first match.
     */
    private ArrayList<String> selectedDevIds = new ArrayList<>();

    private DevMultiLinkModel mDevMultiLinkModel;
    private Context mContext;

    private String devId, dpId, switchName, defaultName;
    /**
     * mutilGroupId stays 0 until a group id is read from a reply. mainId is the id of this
     * device's own row and stays 0 until a group containing the device is loaded.
     */
    private long mainId, mutilGroupId;

    private IPanelMultiFragmentView mView;

    /**
     * Reads the Bundle keys "devId", "dpId", "name" and "switchName". The model must exist before
     * initData runs, and its reply arrives later through mHandler.
     */
    public PanelMultiFragmentPresenter(Context context, IPanelMultiFragmentView view, Bundle bundle) {
        mContext = context;
        mView = view;

        devId = bundle.getString("devId");
        dpId = bundle.getString("dpId");
        defaultName = bundle.getString("name");
        switchName = bundle.getString("switchName");
        mDevMultiLinkModel = new DevMultiLinkModel(context, mHandler);
        initData();
    }

    public void initData() {
        mDevMultiLinkModel.getMultiSwitchInfo(devId, dpId);
    }

    private void initDeviceItem(GroupMutilExprBean bean) {
        mGroupDetailBeans.clear();
        selectedDevIds.clear();
        // No group, or a group with no details: a single own row is built from dpId (parsed, so it
        // must be numeric text), mainId and switchName. If a bean exists, its name and id are
        // still taken.
        if (null == bean || null == bean.getGroupDetail() || bean.getGroupDetail().size() == 0) {
            //该开关未组过组
            selectedDevIds.add(devId);
            mGroupDetailBeans.add(0, initGropDetailBean(devId, Integer.valueOf(dpId), mainId, switchName));
            if (null != bean) {
                mView.updateMutilName(bean.getGroupName());
                mutilGroupId = bean.getId();
            }
            mView.updateAdapte(mGroupDetailBeans);
        } else {
            mutilGroupId = bean.getId();
            mView.updateMutilCheck(bean.isEnabled());
            mView.updateMutilName(bean.getGroupName());
            for (GroupMutilExprBean.GroupDetailBean dpBean : bean.getGroupDetail()) {
                // 遍历设备，将设备的子dp已经命过名的在这里显示出来
                String dpName;
                // Prefers the name stored in the device's dp-name map under the dp id as text,
                // then the server's dpName. Example: dp 1 with map {"1": "Hall"} shows "Hall";
                // without that entry it shows the server's name.
                Map dpNameMap = TuyaHomeSdk.getDataInstance().getDeviceBean(dpBean.getDevId()).getDpName();
                if (null != dpNameMap && dpNameMap.size() != 0) {
                    dpName = (String) dpNameMap.get(dpBean.getDpId() + "");
                } else {
                    dpName = "";
                }
                if (TextUtils.isEmpty(dpName)) {
                    dpName = dpBean.getDpName();
                }
                GroupExprBean.GroupDetailBean bdp = initGropDetailBean(dpBean.getDevId(), dpBean.getDpId(), dpBean.getId(), dpName);
                // Each row for devId is inserted at index 0, so if several belong to it, the last
                // one processed ends up first and sets mainId.
                if (TextUtils.equals(dpBean.getDevId(), devId)) {
                    mainId = dpBean.getId();
                    mGroupDetailBeans.add(0, bdp);
                } else {
                    mGroupDetailBeans.add(bdp);
                }
                selectedDevIds.add(dpBean.getDevId());
            }
            mView.updateAdapte(mGroupDetailBeans);
        }
    }

    /**
     * Fills the shared mGroupDetailBean field and returns it; callers keep the returned bean,
     * since the field is replaced on the next call.
     */
    private GroupExprBean.GroupDetailBean initGropDetailBean(String deviId, int mDpId, long id, String name) {
        mGroupDetailBean = new GroupExprBean.GroupDetailBean();
        mGroupDetailBean.setDevId(deviId);
        mGroupDetailBean.setDpId(mDpId);
        mGroupDetailBean.setSwitchName(name);
        mGroupDetailBean.setId(id);
        return mGroupDetailBean;
    }

    /**
     * Saves immediately, so each added row is written through the model at once.
     */
    public void addDataItem(String deviId, int mDpId, long id, String switchName) {
        selectedDevIds.add(deviId);
        mGroupDetailBeans.add(initGropDetailBean(deviId, mDpId, id, switchName));
        mView.updateAdapte(mGroupDetailBeans);
        saveData();
    }

    public ArrayList<String> getSeletedDevIds() {
        return selectedDevIds;
    }

    /**
     * Removing index 1 while exactly two rows exist resets to the single own row through
     * initDeviceItem(null), which also clears selectedDevIds. Any other position drops that row
     * and one matching devId. Either way saveData follows. Example: rows [own, A], delete 1,
     * leaves [own], and the saved JSON carries null details.
     */
    public void deleteDataItem(int pos) {
        if (pos == 1 && mGroupDetailBeans.size() == 2) {
            //只有两个的时候
            initDeviceItem(null);
        } else {
            // 删除掉已经绑定的设备
            selectedDevIds.remove(mGroupDetailBeans.get(pos).getDevId());
            mGroupDetailBeans.remove(pos);
            mView.updateAdapte(mGroupDetailBeans);
        }
        saveData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Code 1005 carries a PanelMutilGroupLinkBean: its parent rules are kept for
            // isAutomationState, and its group rebuilds the rows.
            case 1005:
                //多控开关的查询
                PanelMutilGroupLinkBean panelMutilGroupLinkBean = (PanelMutilGroupLinkBean) ((Result) msg.obj).obj;
                mParentRules = panelMutilGroupLinkBean.getParentRules();
                GroupMutilExprBean multiGroupBean = panelMutilGroupLinkBean.getMultiGroup();
                initDeviceItem(multiGroupBean);
                break;
            case 1003:
                // Code 1003 carries a GroupMutilExprBean whose id is adopted only while no group
                // id is known. The switch is then set from the row count, and with one row or
                // fewer the name resets to the Bundle's default.
                GroupMutilExprBean groupMutilExprBean = (GroupMutilExprBean) ((Result) msg.obj).obj;
                if (groupMutilExprBean != null) {
                    if (mutilGroupId == 0) {
                        mutilGroupId = groupMutilExprBean.getId();
                    }
                }
                if (mGroupDetailBeans.size() > 1) {
                    //满足条件
                    mView.updateMutilCheck(true);
                } else {
                    mView.updateMutilCheck(false);
                    mView.updateMutilName(defaultName);
                }
                break;
            // Code 1006 toasts the error text; code 1004 shows it in a dialog whose confirm button
            // calls saveData again.
            case 1006:
                String msgers = ((Result) msg.obj).error;
                ToastUtil.shortToast(mContext, msgers);
                break;
            case 1004:
                String msg2ers = ((Result) msg.obj).error;
                showtRestartDialog(msg2ers);
                break;
            // Code 1007 toasts enabled or disabled based on the view's current switch; code 1008
            // toasts a failure and flips the view's switch back.
            case 1007: {
                String msgStue;
                if (mView.mutilCheck()) {
                    msgStue = mContext.getString(R.string.ty_device_bind_status_enable);
                } else {
                    msgStue = mContext.getString(R.string.ty_device_bind_status_disable);
                }
                ToastUtil.shortToast(mContext, msgStue);
                break;
            }
            case 1008: {
                ToastUtil.shortToast(mContext, R.string.fail);
                mView.updateMutilCheck(!mView.mutilCheck());
                break;
            }
        }

        return super.handleMessage(msg);
    }

    /**
     * Returns true after showing a notice dialog whenever parent rules exist; both listener
     * methods are empty, so the dialog only informs, and callers revert the switch themselves.
     */
    public boolean isAutomationState() {
        if (mParentRules != null && mParentRules.size() != 0) {
            FamilyDialogUtils.showConfirmDialog(mContext, "", mContext.getString(R.string.ty_device_bind_auto_error),
                mContext.getString(R.string.Confirm), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onConfirmClick() {
                    }
                });
            return true;
        }
        return false;
    }

    /**
     * Renaming needs at least two rows. onConfirm returns true on every path; names must be
     * non-empty and at most 15 characters, so a 16-character name is rejected with a toast. The
     * name is put in the view first because getJsonData reads it back through mutilGroupName.
     */
    public void showRenameDialog() {
        if (mGroupDetailBeans.size() <= 1) {
            ToastUtil.shortToast(mContext, R.string.ty_device_add_link_device_tip);
            return;
        }
        FamilyDialogUtils.simpleInputDialog(((Activity) mContext),
            mContext.getString(R.string.ty_device_bind_multi_control_group_name),
            "",
            mView.mutilGroupName(),
            mContext.getString(R.string.cancel),
            mContext.getString(R.string.save),
            new FamilyDialogUtils.InputDialogListener() {

                @Override
                public void onCancel() {
                    hindKeybord();
                }

                @Override
                public boolean onConfirm(String name) {
                    hindKeybord();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtil.shortToast(mContext, R.string.ty_device_name_not_empty);
                        return true;
                    }
                    if (name.length() > 15) {
                        ToastUtil.shortToast(mContext, R.string.ty_device_mutil_name_limit);
                        return true;
                    }
                    mView.updateMutilName(name);
                    if (mGroupDetailBeans.size() > 1) {
                        saveData();
                    }
                    return true;
                }
            });
    }

    /**
     * Confirm re-runs saveData with the current rows and name; cancel does nothing.
     */
    public void showtRestartDialog(String msg) {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog(((Activity) mContext),
            mContext.getString(R.string.ty_simple_confirm_title),
            msg,
            new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    saveData();
                }

                @Override
                public void onCancelClick() {
                }
            });
    }

    public void hindKeybord() {
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Sends first, then sets the switch from the row count: two or more rows turn it on, fewer
     * turn it off.
     */
    public void saveData() {
        // 保存数据
        mDevMultiLinkModel.saveMutilControlSwitch(getJsonData());

        if (null == mGroupDetailBeans) {
            mView.updateMutilCheck(false);
            return;
        }

        //少于两个设备时关闭多控状态
        if (mGroupDetailBeans.size() <= 1) {
            mView.updateMutilCheck(false);
        } else {
            mView.updateMutilCheck(true);
        }
    }

    /**
     * Receives the switch's new state. With fewer than two rows, or when automation rules exist,
     * the switch is put back and nothing is sent. Otherwise it enables or disables mutilGroupId,
     * and the outcome comes back as code 1007 or 1008.
     */
    public void changState(boolean ischeck) {
        if (mGroupDetailBeans.size() <= 1) {
            mView.updateMutilCheck(!ischeck);
            ToastUtil.shortToast(mContext, R.string.ty_device_add_link_device_tip);
            return;
        }
        if (isAutomationState()) {
            mView.updateMutilCheck(!ischeck);
            return;
        }
        if (ischeck) {
            mDevMultiLinkModel.enableMutilControlSwitch(mutilGroupId);
        } else {
            mDevMultiLinkModel.disableMutilControlSwitch(mutilGroupId);
        }
    }

    /**
     * Builds the request body from the view's name, mutilGroupId, group type 1, and the rows only
     * when there are at least two; with fewer, the details are sent as null. Synchronized on the
     * presenter because the reused bean's fields are overwritten on each call.
     */
    private synchronized String getJsonData() {
        if (null == mGroupExprBean) {
            mGroupExprBean = new GroupExprBean();
        }
        mGroupExprBean.setGroupName(mView.mutilGroupName());
        mGroupExprBean.setId(mutilGroupId);
        mGroupExprBean.setGroupType(1);
        if (mGroupDetailBeans.size() > 1) {
            mGroupExprBean.setGroupDetailBeans(mGroupDetailBeans);
        } else {
            // 删除数据
            mGroupExprBean.setGroupDetailBeans(null);
        }
        return JSON.toJSONString(mGroupExprBean);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is torn down after the base presenter.
        mDevMultiLinkModel.onDestroy();
    }
}
