/*
 * Exposes the hardware service interface as a thin facade over two models created in the
 * constructor: a gateway transfer model and a gateway broadcast monitor model. Each public method
 * passes its arguments straight to one of them and adds no logic of its own. Start and stop calls
 * go to both models, always the transfer model first. Control, device deletion, lookup, listing,
 * gateway adds, TCP status and device response listeners go to the transfer model. Device-find and
 * device-config listeners go to the monitor.
 */
package com.tuya.sdk.hardware.model;

import android.content.Context;

import com.tuya.sdk.hardware.api.IDevConfigResultListener;
import com.tuya.sdk.hardware.api.IDevFindListener;
import com.tuya.sdk.hardware.api.IDevResponseListener;
import com.tuya.sdk.hardware.api.IServiceStatusListener;
import com.tuya.sdk.hardware.api.ITransferResultCallback;
import com.tuya.sdk.hardware.api.ITuyaHardwareService;
import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.List;

public class TuyaHardwareServiceImpl implements ITuyaHardwareService {

    /**
     * Target of every device operation and of the TCP status and device response listener calls.
     */
    private GwTransferModel mGWTransferModel;
    /**
     * Holds the device-find and device-config listeners and is started and stopped together with
     * the transfer model.
     */
    private GwBroadcastMonitorModel mGwBroadcastMonitorModel;
    private static final String TAG = "TuyaHardwareServiceImpl";

    /**
     * Both models are built here and never reassigned in this class, so the delegating methods can
     * use them as soon as construction ends.
     */
    public TuyaHardwareServiceImpl() {
        mGWTransferModel = new GwTransferModel();
        mGwBroadcastMonitorModel = new GwBroadcastMonitorModel();
    }

    @Override
    public void startService(Context context) {
        // The transfer model starts before the broadcast monitor, and both get the same context.
        mGWTransferModel.startService(context);
        mGwBroadcastMonitorModel.startMonitor(context);
    }

    @Override
    public void control(String devId, int version, byte[] dps, ITransferResultCallback resultListener) {
        // If the model were absent, the call would return without invoking resultListener, so the
        // caller would get no callback.
        if (mGWTransferModel != null) {
            mGWTransferModel.control(devId, version, dps, resultListener);
        }
    }

    @Override
    public void deleteDev(String devId) {
        mGWTransferModel.deleteDev(devId);
    }

    @Override
    public HgwBean getDevId(String mac) {
        return mGWTransferModel.getDevId(mac);
    }

    @Override
    public List<HgwBean> queryDev() {
        return mGWTransferModel.queryDev();
    }

    @Override
    public void addHgw(HgwBean hgb) {
        mGWTransferModel.addGw(hgb);
    }

    @Override
    public void registerTCPServiceStatusListener(IServiceStatusListener serviceStatusListener) {
        mGWTransferModel.registerTCPServiceStatusListener(serviceStatusListener);
    }

    @Override
    public void unRegisterTCPServiceStatusListener(IServiceStatusListener serviceStatusListener) {
        mGWTransferModel.unRegisterTCPServiceStatusListener(serviceStatusListener);
    }

    @Override
    public void registerDevFindListener(IDevFindListener devFindListener) {
        mGwBroadcastMonitorModel.registerDevFindListener(devFindListener);
    }

    @Override
    public void unRegisterDevFindListener(IDevFindListener devFindListener) {
        mGwBroadcastMonitorModel.unRegisterDevFindListener(devFindListener);
    }

    @Override
    public void registerDevResponseListener(IDevResponseListener devResponseListener) {
        mGWTransferModel.registerDevResponseListener(devResponseListener);
    }

    @Override
    public void unRegisterDevResponseListener(IDevResponseListener devResponseListener) {
        mGWTransferModel.unRegisterDevResponseListener(devResponseListener);
    }

    @Override
    public void stopService(Context context) {
        mGWTransferModel.stopService(context);
        // Both models are stopped in the same order in which startService started them.
        mGwBroadcastMonitorModel.stopService(context);
    }

    @Override
    public void registerDevConfigListener(IDevConfigResultListener devResultListener) {
        // Config result listeners are registered on the monitor, while device response listeners
        // are registered on the transfer model.
        mGwBroadcastMonitorModel.registerDevConfigListener(devResultListener);
    }

    @Override
    public void unRegisterDevConfigListener(IDevConfigResultListener devResultListener) {
        mGwBroadcastMonitorModel.unRegisterDevConfigListener(devResultListener);
    }
}
