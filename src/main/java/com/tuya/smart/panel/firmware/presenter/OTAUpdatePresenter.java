/*
 * Runs a device's firmware update screen: it checks for updates, shows the current versions or the
 * available updates in dialogs, starts the upgrade, and shows progress, success or failure in a
 * progress view. Both models get the presenter's mHandler, and the numbered messages they send
 * come back through handleMessage, which sends each code to a dialog or progress helper. The
 * timeout check is started when the upgrade begins and again on each progress report, and it is
 * cancelled on success or failure. Codes 1, 2 and 16 also go to handleLog, which records at most
 * one statistics event per device for each upgrade the user confirms.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.tuya.device.widget.FirmwareUpgradeProgressView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.model.OTAUpdateModel;
import com.tuya.smart.panel.firmware.model.UpgradeTimeOutCheckModel;
import com.tuya.smart.panel.firmware.utils.FirmwareUtils;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OTAUpdatePresenter extends BasePresenter implements IFirmwareUpgrade {


    public static final int DEV_OR_GW_WIFI = 0;
    public static final int DEV_OR_GW_BLUETOOTH = 1;
    public static final int DEV_OR_GW_GPRS = 2;
    public static final int DEV_OR_GW_ZIGBEE = 3;
    public static final int DEV_OR_GW_MCU = 9;

    /**
     * Internal message code sent by this presenter to itself; 10 matches none of the other codes
     * that handleMessage switches on.
     */
    private static final int SHOW_PROGRESS_DIALOG = 10;
    /**
     * Request code passed to UrlRouter when a device of category "sp" is sent to another screen
     * instead of updating here.
     */
    private static final int IPC_RESULT_OK = 20;
    private static final String TAG = "OTA";

    private Context mContext;
    private OTAUpdateModel iotaModel;
    protected FirmwareUpgradeProgressView firmwareUpgradeProgressView;
    private String mDevId;
    private AlertDialog mAlertDialog;
    /**
     * Gets the same handler as the update model, so its timeout is reported as message 16 to
     * handleMessage.
     */
    private UpgradeTimeOutCheckModel mTimeOutCheckModel;
    /**
     * Looked up once through the service manager; handleLog checks it for null before sending any
     * event.
     */
    private StatService statService;
    /**
     * Keys are device ids; an entry means that outcome has already been logged, and it is removed
     * only when the user confirms a new upgrade.
     */
    private Map<String, Boolean> logMap = new HashMap<>();

    /**
     * The timeout model and update model must be built with mHandler, because every result reaches
     * the view only through handleMessage.
     */
    public OTAUpdatePresenter(Context context, String devId) {
        this.mContext = context;
        mTimeOutCheckModel = new UpgradeTimeOutCheckModel(context, mHandler);

        firmwareUpgradeProgressView = new FirmwareUpgradeProgressView(context);
        iotaModel = new OTAUpdateModel(context, mHandler, devId);
        this.mDevId = devId;
        statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
    }

    @Override
    public void autoCheck() {
        iotaModel.autoCheck();
    }

    @Override
    public void upgradeCheck() {
        ProgressUtil.showLoading(mContext, mContext.getString(R.string.upgrade_get_infoing));
        iotaModel.updateCheck();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (firmwareUpgradeProgressView != null) {
            firmwareUpgradeProgressView.onDestroy();
            firmwareUpgradeProgressView = null;
        }
        if (iotaModel != null) {
            iotaModel.onDestroy();
        }
        if (mAlertDialog != null) {
            mAlertDialog = null;
        }
        mTimeOutCheckModel.onDestroy();
    }

    /**
     * Cancels the timeout first, so a late timeout can't replace the success view with the failure
     * view.
     */
    private void success() {
        mTimeOutCheckModel.cancel();
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        firmwareUpgradeProgressView.showSuccessView();
    }

    /**
     * Each progress report restarts the timeout and records the progress time, so the timeout
     * counts from the latest report. showProgressDialog returns early when the view is already
     * showing, so repeated reports only update the percentage.
     */
    private void updating(int progress) {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
        mTimeOutCheckModel.start();
        mTimeOutCheckModel.setProgressTime();
        showProgressDialog();
        L.d(TAG, "presenter---mprogress" + progress);
        firmwareUpgradeProgressView.showProgress(progress);
    }

    private void error() {
        firmwareUpgradeProgressView.showFailureView();
        mTimeOutCheckModel.cancel();
    }

    /**
     * A zero start timestamp means no upgrade start is recorded, so nothing is logged. The
     * timestamp is cleared after each call, so a second outcome for the same run returns early.
     */
    private void handleLog(int event) {
        if (iotaModel.getOTAStartTimeStamp() == 0) {
            L.d(TAG, "OTAStartTime =0 cannot record log");
            return;
        }
        String eventName = "";
        Map<String, String> dic = new HashMap<>();
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (device != null) {
            dic.put("devid", device.getDevId());
            dic.put("pid", device.getProductBean().getId());
            dic.put("upgradeTimeLimit", "60");
            // Elapsed seconds, rounded down: for example, a start 125400 ms ago gives 125.
            dic.put("duration", "" + (int) ((System.currentTimeMillis() - iotaModel.getOTAStartTimeStamp())/1000));
        }
        // event ids: 1 = success, 2 = failure, 16 = timeout
        switch (event) {
            case 1:
                eventName = "facd282afba47b1ba81f15549d4b0d86";
                break;
            case 2:
                eventName = "07a9db555c9ec73d3839b5b6ad976c77";
                break;
            case 16:
                eventName = "db321a2ba598ffa10d2f209eb2fc54a4";
                break;
        }
        // Cleared even when the event is not sent, so later outcomes for this run are ignored.
        iotaModel.clearOTAStartTimeStamp();
        if (statService != null && !logMap.containsKey(mDevId)) {
            statService.event(eventName, dic);
            logMap.put(mDevId, true);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        String error;
        switch (msg.what) {
            case 4: {
                // The message object must be a Result whose payload is a list of UpgradeInfoBean;
                // the wrong type throws ClassCastException.
                List<UpgradeInfoBean> checkResult = (List<UpgradeInfoBean>) ((Result) msg.obj).getObj();
                ProgressUtil.hideLoading();
                showCurrentVersionDialog(checkResult);
                break;
            }
            case 5:
                ProgressUtil.hideLoading();
                // Codes 5 and 8 read the list stored in the model rather than msg.obj.
                List<UpgradeInfoBean> upgradeInfoBeans = iotaModel.getCheckResult();
                showUpgradeInfoDialog(upgradeInfoBeans);
                break;
            case 3: {
                // The progress arrives as a boxed integer inside the Result.
                int progress = (int) ((Result) msg.obj).getObj();
                L.d(TAG, "presenter---mprogress" + progress);
                updating(progress);
                break;
            }
            case 9:
                // Shows only a toast; the loading indicator and progress view stay as they are.
                error = ((Result) msg.obj).getError();
                ToastUtil.shortToast(mContext, error);
                break;
            case 1:
                ProgressUtil.hideLoading();
                success();
                handleLog(1);
                break;
            case 2:
                ProgressUtil.hideLoading();
                error();
                handleLog(2);
                break;
            case 11:
                error = ((Result) msg.obj).getError();
                ProgressUtil.hideLoading();
                updateCheckFailTip(error);
                break;
            case 8:
                ProgressUtil.hideLoading();
                showUpgradeInfoDialog(iotaModel.getCheckResult());
                break;
            case SHOW_PROGRESS_DIALOG:
                showProgressDialog();
                break;
            // upgrade timed out
            case 16: {
                ProgressUtil.hideLoading();
                error();
                handleLog(16);
                break;
            }

            // Replaces the progress view's tip with the bluetooth upgrade text and leaves the
            // progress itself unchanged.
            case 6:
                String tip = mContext.getString(com.tuya.ota.R.string.bluetooth_firmware_upgrade);
                firmwareUpgradeProgressView.showTip(tip);
                break;

        }
        return super.handleMessage(msg);
    }

    /**
     * Rebuilds the view if onDestroy cleared it, and shows it only once, setting its tip each time
     * it opens.
     */
    private void showProgressDialog() {
        if (firmwareUpgradeProgressView == null) {
            firmwareUpgradeProgressView = new FirmwareUpgradeProgressView(mContext);
        }
        if (firmwareUpgradeProgressView.isShow()) {
            return;
        }
        firmwareUpgradeProgressView.showDialog();
        firmwareUpgradeProgressView.showTip(mContext.getString(com.tuya.ota.R.string.bluetooth_firmware_upgrade));
    }

    /**
     * Builds one "typeDesc:currentVersion" line for each entry; for example, two entries give
     * "A:1.0\nB:2.0\n". The confirm handler is empty, so the dialog only informs the user.
     */
    protected void showCurrentVersionDialog(List<UpgradeInfoBean> bean) {
        StringBuilder sb = new StringBuilder();
        for (UpgradeInfoBean infoBean : bean) {
            sb.append(infoBean.getTypeDesc());
            sb.append(":");
            sb.append(infoBean.getCurrentVersion());
            sb.append("\n");
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.firmware_no_update_title), sb.toString(), new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {

            }
        });
    }

    /**
     * Each entry adds one "typeDesc:desc" line to the dialog text. The false argument is passed
     * with the confirm and cancel labels.
     */
    private void showUpgradeInfoDialog(final List<UpgradeInfoBean> upgradeInfoBeans) {
        StringBuilder sb = new StringBuilder();
        for (UpgradeInfoBean infoBean : upgradeInfoBeans) {
            sb.append(infoBean.getTypeDesc());
            sb.append(":");
            sb.append(infoBean.getDesc());
            sb.append("\n");
        }
        L.d(TAG, "waitForUpgrade size :" + upgradeInfoBeans.size());
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.firmware_has_upgrade_title), sb.toString(),
                mContext.getString(R.string.firmware_upgrade_now), mContext.getString(R.string.cancel), false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object obj) {
                        DeviceBean device=TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                        if(device==null){
                            ToastUtil.showToast(mContext,"device not exist");
                            return true;
                        }
                        // Devices of category "sp" are routed to the "old_firmwareinfo" page with
                        // the device id, and no OTA starts here.
                        if(device.getProductBean().getCategory().equals("sp")){
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_camera_uuid", mDevId);
                            UrlRouter.execute(UrlRouter.makeBuilder(mContext,"old_firmwareinfo",bundle,IPC_RESULT_OK));
                        }else {
                            // Clearing the entry lets this new upgrade log its own outcome in
                            // handleLog.
                            if (logMap.containsKey(mDevId)) {
                                logMap.remove(mDevId);
                            }
                            startOTA();
                            // The progress dialog opens 500 ms later through the
                            // SHOW_PROGRESS_DIALOG message, even if no progress has been reported
                            // yet.
                            mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS_DIALOG, 500);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object obj) {
                        // If any entry is hardware-forced, cancelling closes the screen; mContext
                        // must be an Activity for this cast.
                        boolean isForce = isForceUpdate(upgradeInfoBeans);
                        if (isForce) {
                            ((Activity) mContext).finish();
                        }
                        return true;
                    }
                });
    }

    /**
     * The timeout starts together with the upgrade request, so an upgrade that never reports
     * progress still times out.
     */
    private void startOTA() {
        iotaModel.otaNow();
        mTimeOutCheckModel.start();
        mTimeOutCheckModel.setProgressTime();
    }

    /**
     * The dialog is stored in mAlertDialog so that success and updating can dismiss it. It is made
     * non-cancelable just after it is shown.
     */
    protected void showUpgradeConfimDiaolg(String message, DialogInterface.OnClickListener confirmListener) {
        mAlertDialog = DialogUtil.customDialog(mContext, mContext.getString(R.string.firmware_has_upgrade_title),
                message, mContext.getString(R.string.firmware_upgrade_now), mContext.getString(R.string.cancel), null, confirmListener);

        mAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field on dismiss means the isShowing checks elsewhere only ever see
                // a live dialog.
                mAlertDialog = null;
            }
        });
        mAlertDialog.show();
        mAlertDialog.setCancelable(false);
    }

    /**
     * Returns true as soon as one entry is hardware-forced; an empty list returns false.
     */
    private boolean isForceUpdate(List<UpgradeInfoBean> upgradeInfoBeans) {

        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (FirmwareUtils.isHardwareForced(upgradeInfoBean)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the error text as the message; both buttons only close the dialog. Like the cancel
     * path above, it needs mContext to be an Activity.
     */
    private void updateCheckFailTip(String error) {
        FamilyDialogUtils.ConfirmAndCancelListener cancelListener = new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onCancelClick() {

            }

            @Override
            public void onConfirmClick() {

            }
        };

        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getString(com.tuya.ota.R.string.ty_simple_confirm_title),
                error,
                mContext.getString(com.tuya.ota.R.string.ty_confirm),
                mContext.getString(com.tuya.ota.R.string.ty_cancel),
                cancelListener);
    }
}
