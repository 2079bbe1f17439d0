/*
 * Presenter behind a device panel's "more" menu: it turns menu clicks into rename, removal, share
 * removal, factory reset, firmware checks, grouping and sharing, and opens screens for links,
 * device info, network check, position and sync control. Results of device calls end in toasts and
 * in handler messages (MSG_EXIT_PANEL, MSG_TITLE_CHANGE_SUCC, MSG_TOASTE) sent to the inherited
 * handler. mDevice and otaUpdatePresenter are assigned by updateDataTool, so rename, unbind and
 * factory reset depend on it having run first. The constructor registers with the SDK event bus
 * and onDestroy unregisters, and in between page-close and relink events are handled. Third-party
 * control entries are fetched over the network, converted, filtered through mModel and shown on
 * the extension view.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.BLEBusiness;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.action.PanelBleBusiness;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.DevLinkActivity;
import com.tuya.smart.panel.base.activity.DevMultiLinkActivity;
import com.tuya.smart.panel.base.activity.DevSyncControlActivity;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.bean.ThirdControlInnerBean;
import com.tuya.smart.panel.base.business.PanelMoreBusiness;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.base.view.IPanelMoreExtensionView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;
import com.tuya.smart.panel.firmware.presenter.OTAUpdatePresenter;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.DeviceRelinkEvent;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class DevPanelMorePresenter extends PanelMorePresenter implements PageCloseEvent, DeviceRelinkEvent {

    protected static final int WHAT_BLE_REMOVE_SUCCESS = 1007;

    /**
     * Device handle used for removal, factory reset and rename; a Bluetooth-specific instance for
     * Bluetooth devices, otherwise a standard instance, and released in onDestroy.
     */
    protected ITuyaDevice mDevice;

    /**
     * The same object as the view given to the constructor, cast to the extension interface; a
     * view that does not implement it makes the constructor throw ClassCastException.
     */
    protected IPanelMoreExtensionView mExtensionView;

    /**
     * Created only when the device bean is found in updateDataTool; while it stays null,
     * checkUpdate does nothing for devices that are not ability 5.
     */
    protected OTAUpdatePresenter otaUpdatePresenter;

    /**
     * Replaced on every checkUpdate for ability-5 devices and only used there.
     */
    protected IFirmwareUpgrade mFirmwareUpgradePresenter;

    /**
     * Written in the network success callback and read later on the UI thread when the view is
     * updated.
     */
    protected List<ThirdControlBean> thirdControlBeanList;

    /**
     * A fresh instance is made on each updateThirdControl call; onDestroy cancels and destroys
     * only the most recent one.
     */
    protected PanelMoreBusiness mPanelBusiness;

    /**
     * Bundle key that gotoDevShareUserActivity sets to true for the share editor route.
     */
    protected static final String NOT_FINISH_BEFORE_ACTIVITY="not finish before activity";

    /**
     * Registration on the event bus happens here at once, so onDestroy must run to balance it with
     * the unregister call.
     */
    public DevPanelMorePresenter(Context context, Intent intent, IPanelMoreView moreView) {
        super(context, intent, moreView);
        mExtensionView = ((IPanelMoreExtensionView) moreView);
        TuyaSdk.getEventBus().register(this);
    }

    public void updateThirdControl() {
        mPanelBusiness = new PanelMoreBusiness();
        mPanelBusiness.queryThirdControlList(new Business.ResultListener<ArrayList<ThirdControlInnerBean>>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ThirdControlInnerBean> result, String errorMessage) {
                // A failure is only logged; the previous list and the view stay as they were.
                L.i("queryThirdControlList...", errorMessage);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ThirdControlInnerBean> result, String summary) {
                //更新有效属性
                final ArrayList<ThirdControlBean> controlBeanList = transferThirdControlBean(result);
                // mModel narrows the converted beans for this device id; the view is only updated
                // when the result is non-empty, so an empty result leaves whatever was shown
                // before.
                thirdControlBeanList = mModel.getThirdControlList(mDevId, controlBeanList);
                // The view call is posted with runOnUiThread, which needs mContext to be an
                // Activity.
                if (thirdControlBeanList.size() > 0) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mExtensionView.showAvailableThirdControl(thirdControlBeanList);
                        }
                    });
                }
            }
        });
    }

    /**
     * Copies each server bean field by field into a ThirdControlBean, taking iconV2 as the icon;
     * order is kept, an empty input gives an empty list and a null input throws
     * NullPointerException.
     */
    private ArrayList<ThirdControlBean> transferThirdControlBean(ArrayList<ThirdControlInnerBean> result) {
        ArrayList<ThirdControlBean> controlBeanList = new ArrayList<>();
        for (ThirdControlInnerBean bean : result) {
            ThirdControlBean controlBean = new ThirdControlBean();
            controlBean.setAttributeKey(bean.getAttributeKey());
            controlBean.setAttributeSign(bean.getAttributeSign());
            controlBean.setIcon(bean.getIconV2());
            controlBean.setId(bean.getId());
            controlBean.setRemark(bean.getRemark());
            controlBean.setUrl(bean.getUrl());
            controlBean.setGroup(bean.getGroup());
            controlBeanList.add(controlBean);
        }
        return controlBeanList;
    }


    /**
     * Looks up a string resource by name in the application package; getIdentifier returns 0 for
     * an unknown name and getString(0) then throws, so the catch returns the given fallback.
     * Example: an unknown resName with fallback "Group" returns "Group".
     */
    private String assignmenText(String resName, String string) {
        String title;
        try {
            int groupStrId = MicroContext.getApplication().getResources().getIdentifier(resName,
                    "string", MicroContext.getApplication().getPackageName());
            title = MicroContext.getApplication().getString(groupStrId);
        } catch (Exception e) {
            title = string;
        }
        return title;
    }

    /**
     * All device objects are built inside a runnable posted to the UI thread, so they are not yet
     * set when this method returns.
     */
    public void updateDataTool() {
        ((Activity) mContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                if (null != dev) {
                    // With no cached device bean the OTA presenter stays null and the device falls
                    // through to the standard instance below.
                    otaUpdatePresenter = new OTAUpdatePresenter(mContext, mDevId);
                }
                if (dev != null && dev.isBluetooth()) {
                    mDevice = new PanelBleBusiness().newBleDevice(mDevId);
                } else {
                    mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
                }
            }
        });

    }

    @Override
    public void onItemClick(int id) {
        // The parent's handling runs first; the branches below then dispatch by menu id, and an
        // unmatched id does nothing more here.
        super.onItemClick(id);
        if (id == R.id.action_rename) {
            // Rename, add group, share and position only act for admins; for others the click is
            // silently ignored.
            if (isAdmin) {
                showRenameDialog();
            }
        } else if (id == R.id.action_close) {
            // Same exit message that successful unbinding and factory reset send.
            mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
        } else if (id == R.id.action_check_update) {
            checkUpdate();
        } else if (id == R.id.action_unconnect) {
            showUnBindDialog();
        } else if (id == R.id.action_add_group) {
            if (isAdmin) {
                gotoAddGroup();

            }
        } else if (id == R.id.action_resume_factory_reset) {
            resumeFactorySegment();
        } else if (id == R.id.action_feedback) {
            PanelUtils.gotoFeedbackActivity(mContext, mDevId);
        } else if (id == R.id.action_share) {
            if (isAdmin) {
                gotoDevShareUserActivity();
            }
        } else if (id == R.id.action_link) {
            gotoDevLinkActivity();
        } else if (id == R.id.action_mutil_switch_link) {
            gotoDevMutilLinkActivity();
        } else if (id == R.id.action_dev_info) {
            gotoDevInfoActivity();
        } else if (id == R.id.action_remove_share) {
            showUnBindShareDeviceDialog();
        } else if (id == R.id.action_dev_network_check) {
            gotoCheckNetwork();
        } else if (id == R.id.action_dev_position) {
            if (isAdmin) {
                gotoConfigDevicePosition();
            }
        } else if (id == R.id.action_sync_control) {
            gotoSyncControl();
        }
    }

    /**
     * Passes the device id under the key "devId" to the sync control screen.
     */
    private void gotoSyncControl(){
        Intent intent = new Intent(mContext, DevSyncControlActivity.class);
        intent.putExtra("devId",mDevId);
        ((Activity)mContext).startActivity(intent);
    }

    /**
     * Devices whose ability is 5 get a new Bluetooth upgrade presenter on every call, which may be
     * null and is then skipped; every other device, including one with no cached bean, uses the
     * OTA presenter from updateDataTool.
     */
    protected void checkUpdate() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null && deviceBean.getAbility() == 5) {
            mFirmwareUpgradePresenter = new BLEBusiness().getBleFirmwareUpgrade(mContext, mDevId);
            if (mFirmwareUpgradePresenter != null) {
                mFirmwareUpgradePresenter.upgradeCheck();
            }
        } else {
            if (otaUpdatePresenter != null) {
                otaUpdatePresenter.upgradeCheck();
            }
        }
    }

    /**
     * Started for a result with request code 1005, passing the device id and the current room id.
     */
    protected void gotoConfigDevicePosition() {
        Intent intent = new Intent(mContext, ConfigPositionActivity.class);
        intent.putExtra("intent_action_deviceid", mDevId);
        intent.putExtra("intent_action_roomid", currentRoomId);
        ((Activity) mContext).startActivityForResult(intent, 1005);
    }

    /**
     * Shows only a title and a single confirm button; no listeners are attached, so confirming
     * just closes it.
     */
    protected void showCurrentVersionDialog() {
        DialogUtil.customDialog(mContext, mContext.getString(R.string.firmware_no_update_title),
                "", mContext.getString(R.string.ty_confirm), null, null,
                null).show();
    }

    protected void gotoCheckNetwork() {
        NetworkCheckActivity.StartCheckNetActivity(mContext, mDevId);
    }

    protected void gotoDevInfoActivity() {
        DevInfoActivity.gotoDevInfoActivity((Activity) mContext, mDevId);
    }

    protected void gotoDevLinkActivity() {
        DevLinkActivity.gotoDevLinkActivity((Activity) mContext, mDevId);
    }

    protected void gotoDevMutilLinkActivity() {
        DevMultiLinkActivity.gotoDevLinkActivity((Activity) mContext, mDevId);

    }

    /**
     * Only the confirm button leads to unBindDevice; cancel does nothing.
     */
    protected void showUnBindDialog() {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext,
                R.string.ty_simple_confirm_title,
                R.string.device_confirm_remove,
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        unBindDevice();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * SelfRemove is posted before the removal request, so it goes out even when the removal later
     * fails. The loading indicator is hidden in both callbacks, and the error toast shows the
     * error code.
     */
    protected void unBindDevice() {

        //自己移除自己
        TuyaSmartSdk.getEventBus().post(new SelfRemove());
        mView.showLoading();
        mDevice.removeDevice(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                mView.hideLoading();
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + errorCode);
            }

            @Override
            public void onSuccess() {
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.device_has_unbinded);
                // Other components learn of the removal before MSG_EXIT_PANEL is sent, the same
                // message the close action uses.
                DeviceServiceManager.onDeviceRemoved(mDevId);
                mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
            }
        });

    }

    /**
     * Same confirm flow as showUnBindDialog, but with the share-removal message and
     * unBindShareDevice.
     */
    protected void showUnBindShareDeviceDialog() {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext,
                R.string.ty_simple_confirm_title,
                R.string.device_confirm_removeshare,
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        unBindShareDevice();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Removes the received share of this device rather than the device itself; no loading
     * indicator is shown, and the error toast shows the message instead of the code.
     */
    protected void unBindShareDevice() {
        //自己移除自己
        TuyaSmartSdk.getEventBus().post(new SelfRemove());
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(mDevId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + errorMsg);
            }

            @Override
            public void onSuccess() {
                // Listeners learn of the removal before the panel exit message is sent, as in
                // unBindDevice.
                DeviceServiceManager.onDeviceRemoved(mDevId);
                mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
            }
        });
    }


    /**
     * Opens the group device list with the device's product id; nothing happens when the device
     * bean is not cached.
     */
    protected void gotoAddGroup() {
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (null != dev) {
            String productId = dev.getProductId();
            GroupDeviceListActivity.startAdd(mContext, productId, mDevId);
        }
    }

    /**
     * Wi-Fi devices go to the share editor route in "dev" mode; other devices go to a help route.
     * Nothing happens without a cached device bean.
     */
    protected void gotoDevShareUserActivity() {
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (null != dev) {
            if (dev.isWifiDevice()) {
                Bundle bundle = new Bundle();
                bundle.putString("intent_devid", mDevId);
                bundle.putString("intent_mode", "dev");
                bundle.putBoolean(NOT_FINISH_BEFORE_ACTIVITY,true);
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, "dev_share_edit").putExtras(bundle));
            } else {
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, "not_share_support_help"));
            }
        }
    }


    /**
     * On confirm, a global progress dialog covers the factory reset; both callbacks hide it, and
     * only success exits the panel.
     */
    protected void resumeFactorySegment() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.ty_control_panel_factory_reset_info),
                mContext.getString(R.string.ty_confirm),
                mContext.getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        ProgressUtil.showLoading(mContext, R.string.ty_control_panel_factory_reseting);
                        mDevice.resetFactory(new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                ProgressUtil.hideLoading();
                                ToastUtil.shortToast(mContext, R.string.ty_control_panel_factory_reset_fail);
                            }

                            @Override
                            public void onSuccess() {
                                ProgressUtil.hideLoading();
                                ToastUtil.shortToast(mContext, R.string.ty_control_panel_factory_reset_succ);
                                mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }


    /**
     * The input is prefilled with the current panel name, and only the save button's value reaches
     * onConfirm.
     */
    protected void showRenameDialog() {
        FamilyDialogUtils.simpleInputDialog((Activity) mContext,
                mContext.getString(R.string.rename),
                "", mPanelName, mContext.getString(R.string.cancel),
                mContext.getString(R.string.save),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public boolean onConfirm(String value) {
                        // A null or empty name is not sent to the device. MSG_TOASTE with the error
                        // text goes out, and false is returned.
                        if (value == null || value.length() == 0) {
                            mHandler.sendMessage(MessageUtil.getMessage(MSG_TOASTE, R.string.device_name_is_null));
                            return false;
                        }
                        renameTitle(value);
                        return true;
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Sends the new name through mDevice; a failure toasts the error message and leaves the title
     * unchanged.
     */
    protected void renameTitle(final String titleName) {
        mDevice.renameDevice(titleName, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + errorMsg);
            }

            @Override
            public void onSuccess() {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                // Listeners get the new name before MSG_TITLE_CHANGE_SUCC carries it to the handler
                // in a Result.
                DeviceServiceManager.onDeviceNameChanged(mDevId, titleName);
                Result result = new Result(titleName);
                mHandler.sendMessage(MessageUtil.getMessage(MSG_TITLE_CHANGE_SUCC, result));
            }
        });
    }


    /**
     * Any page-close event finishes the activity, with no check of which device or page it
     * concerns.
     */
    @Override
    public void onEvent(PageCloseEventModel eventModel) {
        mView.finishActivity();
    }

    /**
     * The global progress dialog is hidden for every relink event, but data is reloaded only when
     * the event's id equals this device id; equals is called on the event id, so a null id throws.
     */
    @Override
    public void onEvent(DevRelinkEventModel devRelinkEventModel) {
        ProgressUtil.hideLoading();
        if (devRelinkEventModel.getId().equals(mDevId)) {
            updateData();
        }
    }

    /**
     * Releases the device handle, cancels pending requests before destroying the business object,
     * releases the OTA presenter, and finally leaves the event bus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDevice != null) {
            mDevice.onDestroy();
        }
        if (mPanelBusiness != null) {
            mPanelBusiness.cancelAll();
            mPanelBusiness.onDestroy();
        }
        if (otaUpdatePresenter != null) {
            otaUpdatePresenter.onDestroy();
        }
        TuyaSdk.getEventBus().unregister(this);
    }
}
