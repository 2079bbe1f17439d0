/*
 * Drives a screen where a device picks at most one group or other device to stay synchronized
 * with. initData looks up the current home and asks the model for the list, and the model's
 * replies arrive in handleMessage. There the list is shown, the initially checked group is moved
 * to the top, and a snapshot of the list is kept. Taps go through onItemCheck or clearChoose,
 * which leave at most the tapped item checked, record it for save, and compare against the
 * snapshot to set the view's text state. save and quit send the change through the model, and its
 * success message closes the view.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;
import com.tuya.smart.panel.base.model.DevSyncControlModel;
import com.tuya.smart.panel.base.view.IDevSyncControl;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DevSyncControlPresenter extends BasePresenter {

    private static final String INIT_DATA = "init_data";
    private IDevSyncControl.IDevSyncControlModel iDevSyncControlModel;
    private IDevSyncControl.IDevSyncControlView iDevSyncControlView;

    /**
     * Holds only the INIT_DATA snapshot written by saveInitData; the getInit* lookups read it and
     * need a successful load first.
     */
    private Map<String, DeviceSyncControlBean> map = new HashMap<>();


    /**
     * handleMessage reads these as msg.what; both ERR cases expect a Result in msg.obj for the
     * toast text.
     */
    public static final int SYNC_GET_DEV_LIST_ERR = 0;
    public static final int SYNC_GET_DEV_LIST_SUCC = 1;
    public static final int SYNC_CHANGE_GROUP_ERR = 2;
    public static final int SYNC_CHANGE_GROUP_SUCC = 3;

    private Context mContext;
    /**
     * Set by initData, stays 0 when no family service is found, and is reused by save.
     */
    private long homeId;
    private String devId;

    /**
     * Working copy of the loaded list, changed in place by taps; null until the first successful
     * load, and onItemCheck and clearChoose do nothing while it is null.
     */
    private DeviceSyncControlBean deviceSyncControlBean;
    /**
     * Set only from outside through updateChangeState; quit asks before leaving only when it is
     * true.
     */
    private boolean isChanged = false;
    /**
     * Last item touched, either a GroupInfo or a DeviceInfo; save returns without a request while
     * it is null.
     */
    private Object groupOrDeviceInfo;

    public DevSyncControlPresenter(Context context, IDevSyncControl.IDevSyncControlView view, String devid) {
        super(context);
        iDevSyncControlModel = new DevSyncControlModel(context, mHandler);
        this.iDevSyncControlView = view;
        mContext = context;
        devId = devid;
    }

    public void initData(String devId) {
        homeId = 0;
        // The family service may be absent, in which case the list is requested with homeId 0.
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            homeId = absFamilyService.getCurrentHomeId();
        }
        iDevSyncControlModel.getDevList(homeId, devId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SYNC_GET_DEV_LIST_ERR:
                ToastUtil.shortToast(mContext, ((Result) msg.obj).getError());
                break;

            case SYNC_GET_DEV_LIST_SUCC:
                Result result = (Result) msg.obj;
                // Order matters: the bean is shown, handleCheckedData reorders it in place, then
                // saveInitData snapshots the reordered list, so snapshot indexes match the indexes
                // later taps use.
                deviceSyncControlBean = (DeviceSyncControlBean) result.getObj();
                iDevSyncControlView.showData(deviceSyncControlBean);
                handleCheckedData(deviceSyncControlBean);
                saveInitData(deviceSyncControlBean);
                break;

            case SYNC_CHANGE_GROUP_ERR:
                ToastUtil.shortToast(mContext, ((Result) msg.obj).getError());
                break;

            case SYNC_CHANGE_GROUP_SUCC:
                ToastUtil.shortToast(mContext, R.string.group_save_success);
                iDevSyncControlView.finishOut();
                break;

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Copies isCurrentGroup into isCurrentDev for each group up to the first current one, then
     * moves that group to index 0; groups after it keep their isCurrentDev. Example: [A, B, C]
     * with B current becomes [B, A, C]. If cloning throws, nothing is removed or moved.
     */
    private void handleCheckedData(DeviceSyncControlBean deviceSyncControlBean) {
        int groupInfoSize = deviceSyncControlBean.getMcGroups().size();
        DeviceSyncControlBean.GroupInfo groupInfo = null;
        for (int i = 0; i < groupInfoSize; i++) {
            deviceSyncControlBean.getMcGroups().get(i).setCurrentDev(deviceSyncControlBean.getMcGroups().get(i).isCurrentGroup());

            if (deviceSyncControlBean.getMcGroups().get(i).isCurrentDev()) {
                try {
                    // The break right after remove(i) ends the loop before the shifted indexes or
                    // the stale groupInfoSize are used.
                    groupInfo = (DeviceSyncControlBean.GroupInfo) deviceSyncControlBean.getMcGroups().get(i).clone();
                    deviceSyncControlBean.getMcGroups().remove(i);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        if (groupInfo != null) {
            deviceSyncControlBean.getMcGroups().add(0, groupInfo);
        }

    }

    /**
     * Keeps the reordered list as the baseline for checkStatebyClick. If clone throws, a new bean
     * gets CopyOnWriteArrayList copies of both lists, which still hold the same GroupInfo and
     * DeviceInfo objects.
     */
    private void saveInitData(DeviceSyncControlBean deviceSyncControlBean) {
        DeviceSyncControlBean temp = new DeviceSyncControlBean();

        try {
            temp = (DeviceSyncControlBean) deviceSyncControlBean.clone();
        } catch (CloneNotSupportedException e) {
            CopyOnWriteArrayList<DeviceSyncControlBean.GroupInfo> groups = new CopyOnWriteArrayList();
            CopyOnWriteArrayList<DeviceSyncControlBean.DeviceInfo> devices = new CopyOnWriteArrayList();
            groups.addAll(deviceSyncControlBean.getMcGroups());
            devices.addAll(deviceSyncControlBean.getDeviceList());
            temp.setDeviceList(devices);
            temp.setMcGroups(groups);

        }
        map.put(INIT_DATA, temp);
    }

    /**
     * Index of the first checked group in the snapshot, or -1. When the snapshot is taken, a
     * checked group can only be at index 0, because handleCheckedData moved the first one there
     * and cleared the groups before it.
     */
    private int getInitCheckedPosition() {
        List<DeviceSyncControlBean.GroupInfo> list = map.get(INIT_DATA).getMcGroups();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCurrentDev()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same search as getInitCheckedPosition but returns the group, so it is null exactly when that
     * method returns -1.
     */
    private DeviceSyncControlBean.GroupInfo getInitCheckedInfo() {
        List<DeviceSyncControlBean.GroupInfo> list = map.get(INIT_DATA).getMcGroups();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCurrentDev()) {
                return list.get(i);
            }
        }
        return null;
    }

    public void onClick(View v) {
        if (v.getId() == R.id.tv_clear_choose) {
            clearChoose();
        } else if (v.getId() == R.id.tv_cancel) {
            quit();
        } else if (v.getId() == R.id.menu_title) {
            save();
        }
    }

    /**
     * A still-checked group becomes targetGroupId, while an unchecked group leaves it at 0. A
     * checked device is appended, so devId "d1" with device "d2" sends "d1,d2" with target 0.
     * oldGroupId is the snapshot's checked group, or 0 if there is none.
     */
    private void save() {
        StringBuilder selectedDevId = new StringBuilder();
        selectedDevId.append(devId);
        long oldGroupId = getInitCheckedInfo() == null ? 0 : getInitCheckedInfo().getId();
        long targetGroupId = 0;
        if (groupOrDeviceInfo == null) {
            return;
        }
        if (groupOrDeviceInfo instanceof DeviceSyncControlBean.GroupInfo) {
            if (((DeviceSyncControlBean.GroupInfo) groupOrDeviceInfo).isCurrentDev()) {
                targetGroupId = ((DeviceSyncControlBean.GroupInfo) groupOrDeviceInfo).getId();
            }
        } else if (groupOrDeviceInfo instanceof DeviceSyncControlBean.DeviceInfo) {
            if (((DeviceSyncControlBean.DeviceInfo) groupOrDeviceInfo).isCurrentDev()) {
                String checkedDeviceId = ((DeviceSyncControlBean.DeviceInfo) groupOrDeviceInfo).getDevId();
                selectedDevId.append(",");
                selectedDevId.append(checkedDeviceId);
            }
        }
        iDevSyncControlModel.updateSyncControlGroup(homeId, selectedDevId.toString(), oldGroupId, targetGroupId);
    }


    public void quit() {
        if (!isChanged) {
            iDevSyncControlView.finishOut();
            return;
        }

        // Confirm runs save, which closes the view only once the model reports success; cancel
        // closes immediately without sending anything.
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null,
                mContext.getResources().getString(R.string.ty_sync_exit_tip),
                mContext.getResources().getString(R.string.save),
                mContext.getResources().getString(R.string.cancel),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object infoShareBean) {
                        save();
                        return false;
                    }

                    @Override
                    public boolean onCancel(Object infoShareBean) {
                        iDevSyncControlView.finishOut();
                        return false;
                    }
                }
        );
    }

    /**
     * Unchecks every device and group; when nothing was checked, it returns without refreshing the
     * view or recording anything.
     */
    private void clearChoose() {
        if (deviceSyncControlBean == null) {
            return;
        }

        boolean isUpDate = false;

        if (deviceSyncControlBean.getDeviceList() != null) {
            for (DeviceSyncControlBean.DeviceInfo deviceInfo : deviceSyncControlBean.getDeviceList()) {
                if (deviceInfo.isCurrentDev()) {
                    deviceInfo.setCurrentDev(false);
                    isUpDate = true;
                }
            }
        }

        if (deviceSyncControlBean.getMcGroups() != null) {
            for (DeviceSyncControlBean.GroupInfo groupInfo : deviceSyncControlBean.getMcGroups()) {
                if (groupInfo.isCurrentDev()) {
                    groupInfo.setCurrentDev(false);
                    isUpDate = true;
                }
            }
        }
        // Past this point some item was checked; if there are no groups it was a device, so the
        // device list used below is not empty.
        if (!isUpDate) {
            return;
        }
        iDevSyncControlView.showData(deviceSyncControlBean);
        // -1 tells checkStatebyClick that this was a clear rather than a tap.
        checkStatebyClick(deviceSyncControlBean, -1);
        // With everything unchecked, recording the first group makes save() send targetGroupId 0
        // with the initial group as oldGroupId. Without groups, an unchecked device is recorded instead.
        setChangedInfo(deviceSyncControlBean.getMcGroups().isEmpty()
                ? deviceSyncControlBean.getDeviceList().get(0)
                : deviceSyncControlBean.getMcGroups().get(0));
    }


    /**
     * pos indexes a combined list with groups first, then devices. With 3 groups, pos 1 is group 1
     * and pos 4 is device 1. Either branch unchecks every other item and toggles the tapped one,
     * so a second tap unchecks it.
     */
    public void onItemCheck(View parent, int pos) {
        if (deviceSyncControlBean == null) {
            return;
        }

        //group分支
        if (pos < deviceSyncControlBean.getMcGroups().size()) {
            for (int i = 0; i < deviceSyncControlBean.getMcGroups().size(); i++) {
                //选择的group
                if (i == pos) {
                    boolean isPreChecked = deviceSyncControlBean.getMcGroups().get(i).isCurrentDev();
                    deviceSyncControlBean.getMcGroups().get(i).setCurrentDev(!isPreChecked);
                    setChangedInfo(deviceSyncControlBean.getMcGroups().get(i));
                } else {
                    deviceSyncControlBean.getMcGroups().get(i).setCurrentDev(false);
                }
            }
            for (DeviceSyncControlBean.DeviceInfo deviceInfo : deviceSyncControlBean.getDeviceList()) {
                deviceInfo.setCurrentDev(false);
            }
        } else {//device分支
            // From here pos is the device index, and that value, not the combined position, is
            // passed to checkStatebyClick.
            pos = pos - deviceSyncControlBean.getMcGroups().size();

            for (DeviceSyncControlBean.GroupInfo groupInfo : deviceSyncControlBean.getMcGroups()) {
                groupInfo.setCurrentDev(false);
            }
            for (int i = 0; i < deviceSyncControlBean.getDeviceList().size(); i++) {
                if (i == pos) {
                    boolean isPreChecked = deviceSyncControlBean.getDeviceList().get(i).isCurrentDev();
                    deviceSyncControlBean.getDeviceList().get(i).setCurrentDev(!isPreChecked);
                    setChangedInfo(deviceSyncControlBean.getDeviceList().get(i));
                } else {
                    deviceSyncControlBean.getDeviceList().get(i).setCurrentDev(false);
                }
            }
        }
        iDevSyncControlView.showData(deviceSyncControlBean);
        checkStatebyClick(deviceSyncControlBean, pos);
    }

    /**
     * Compares with the snapshot's checked group. With none, the result is true if anything is
     * checked now. On a clear (pos -1) it is true, since a group was checked initially. If the
     * tapped index equals that group's index, it is false when the group is checked again and true
     * when unchecked. Any other index gives true. Example: initial group at 0, one tap gives true,
     * a second gives false.
     */
    private void checkStatebyClick(DeviceSyncControlBean deviceSyncControlBean, int pos) {
        //返回初始所选group的位置，若返回-1，则未选任何group
        int checkedPos = getInitCheckedPosition();

        if (checkedPos == -1) {
            for (DeviceSyncControlBean.GroupInfo groupInfo : deviceSyncControlBean.getMcGroups()) {
                if (groupInfo.isCurrentDev()) {
                    iDevSyncControlView.updateTextState(true);
                    return;
                }
            }
            for (DeviceSyncControlBean.DeviceInfo deviceInfo : deviceSyncControlBean.getDeviceList()) {
                if (deviceInfo.isCurrentDev()) {
                    iDevSyncControlView.updateTextState(true);
                    return;
                }
            }
            iDevSyncControlView.updateTextState(false);
        } else if (pos == -1) {
            if (getInitCheckedInfo() == null) {
                iDevSyncControlView.updateTextState(false);
            } else {
                iDevSyncControlView.updateTextState(true);
            }
        } else if (checkedPos == pos) {
            if (pos < deviceSyncControlBean.getMcGroups().size()) {
                if (deviceSyncControlBean.getMcGroups().get(pos).isCurrentDev()) {
                    iDevSyncControlView.updateTextState(false);
                } else {
                    iDevSyncControlView.updateTextState(true);
                }
            }
        } else if (checkedPos != pos) {
            iDevSyncControlView.updateTextState(true);
        }

    }

    private void setChangedInfo(Object groupOrDevice) {
        groupOrDeviceInfo = groupOrDevice;
    }

    /**
     * The only writer of isChanged; quit reads it.
     */
    public void updateChangeState(boolean isChanged) {
        this.isChanged = isChanged;
    }

    @Override
    public void onDestroy() {
        iDevSyncControlModel.onDestroy();
        super.onDestroy();
    }

}
