/*
 * Runs one panel download on behalf of a caller and shows its progress. startDownload registers
 * for download events, builds and shows the shared progress dialog, and records log fields. It
 * then hands the actual request to the listener. Bus events that the listener accepts move the
 * progress bar. A finish event logs stats, and a failure cancels, shows a toast and logs. When the
 * progress animation ends, the manager unregisters, hides the dialog and calls loadOverDeal so the
 * caller re-checks.
 */
package com.tuya.smart.panelcaller.manager;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.ProgressView;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.PanelDownloadEvent;
import com.syteno.stencil.event.type.PanelDownloadEventModel;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.HashMap;
import java.util.Map;

public class PanelLoadManager implements PanelDownloadEvent {


    /**
     * Passed to the progress view at 259. Cancelling before loadOverDeal stops later bus events
     * and removes the dialog before the caller re-deals.
     */
    private ProgressView.OnAnimationFinishListener mFinishListener = new ProgressView
            .OnAnimationFinishListener() {

        @Override
        public void OnAnimationFinish() {
            PanelLoadManager.this.onCancel();
            mOnPanelLoadListener.loadOverDeal();
        }
    };
    private Map<String, String> mLogParams = new HashMap<>();
    /**
     * mUiId and mUiPath are kept only to build the size preference key in sendDownloadLog.
     */
    private String mUiId = "";
    private String mUiPath = "";
    private OnPanelLoadListener mOnPanelLoadListener;
    private Activity mActivity;
    private long mStartTime;

    public PanelLoadManager(@NonNull OnPanelLoadListener listener, @NonNull Activity activity){
        this.mOnPanelLoadListener=listener;
        this.mActivity=activity;
    }

    public interface OnPanelLoadListener {
        boolean needDealWhenLoad(String devId, Long groupId, int type);

        void loadOverDeal();

        void startDownload(DeviceBean deviceBean, long groupId, String uiId, String uiVersion);
    }


    public void startDownload(DeviceBean deviceBean, long groupId, String uiId, String uiVersion) {
        // Registration happens before the listener starts the download, so early events are not
        // missed; onCancel undoes it.
        TuyaSdk.getEventBus().register(this);
        PanelLoadProgressViewManager.init(mActivity, 0xFFFF5800, 0xFF000000,
                0x66FF5800, "", mActivity.getResources().getString(R
                        .string.loading),
                mFinishListener);

        PanelLoadProgressViewManager.showDialog(mActivity);
        // String concatenation turns a null uiId or uiVersion into the text "null".
        mLogParams.put("uiId", "" + uiId);
        mLogParams.put("uiVersion", "" + uiVersion);
        mLogParams.put("rnVersion", deviceBean.getAppRnVersion());
        mLogParams.put("dId", deviceBean.getDevId());
        mLogParams.put("pId", deviceBean.getProductId());
        mUiId = uiId;
        boolean isSplit = false;
        if (deviceBean.getProductBean() != null &&
                deviceBean.getProductBean().getUiInfo() != null) {
            mUiPath = deviceBean.getProductBean().getUiInfo().getPhase();
            isSplit = PreferencesGlobalUtil.getBoolean(uiId + mUiPath +
                    "split");
        }
        mLogParams.put("isBizPack", "" + isSplit);
        mLogParams.remove("errorCode");
        mStartTime = System.currentTimeMillis();

        // The listener issues the real request only after the dialog, log fields and start time
        // are ready.
        mOnPanelLoadListener.startDownload(deviceBean, groupId, uiId, uiVersion);
    }

    public void onCancel() {
        TuyaSdk.getEventBus().unregister(this);
        PanelLoadProgressViewManager.hideDialog();
    }

    @Override
    public void onEventMainThread(PanelDownloadEventModel model) {
        // The listener decides whether an event belongs to this caller; other callers' downloads
        // are ignored.
        if (mOnPanelLoadListener.needDealWhenLoad(model.getDownloaderBean().getDevId(), model
                .getDownloaderBean().getGroupId(), model.getDownloaderBean().getType())) {
            panelDownloadDeal(model.getDownloaderBean().getFrom(), model.getStatus(), model.getProgress(), model.getError());
        }
    }

    private void panelDownloadDeal(int from, int status, int progress, String error) {
        // Only events with from equal to 1 are handled; other origins do nothing.
        if (1 == from) {
            switch (status) {
                // finished
                case 1:
                    PanelLoadProgressViewManager.showProgress(mActivity, 100);
                    sendDownloadLog();
                    break;
                // in progress
                case 2:
                    // Progress values outside 0 to 99, such as -1 or 100, are skipped here; 100 is
                    // shown only by the finished case.
                    if (progress >= 0 && progress < 100) {
                        PanelLoadProgressViewManager.showProgress(mActivity, progress);
                    }
                    break;
                // failed
                case 3:
                    // Failure cancels without calling loadOverDeal, so the caller does not
                    // re-deal.
                    onCancel();
                    ToastUtil.showToast(mActivity, error);
                    mLogParams.put("errorCode", error);
                    sendDownloadLog();
                    break;
            }
        }
    }

    private void sendDownloadLog() {
        StatService statService = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (statService != null) {
            // Elapsed milliseconds divided by 1000, for example 2500 ms gives "2.5".
            mLogParams.put("duration", "" + (((double) (System.currentTimeMillis() - mStartTime)) / 1000)); //下载耗时秒
            // Reads the size saved under uiId + phase + "size"; the field is left out when that
            // value is empty.
            String fileSize = PreferencesGlobalUtil.getString(mUiId + mUiPath + "size");
            if (!TextUtils.isEmpty(fileSize)) {
                mLogParams.put("tarFileSize", fileSize);
            }
            // mLogParams is never cleared; errorCode is dropped at each startDownload, while other
            // keys from an earlier run carry over until they are overwritten.
            statService.event("4UpsKDKPIjNZlnoqVNSGx", mLogParams);
        }
    }
}
