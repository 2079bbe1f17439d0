/*
 * Declares a hardware discovery service. startService and stopService take a Context. The other
 * methods manage HgwBean records and add or remove listeners for found devices, configuration
 * results, responses and TCP service status. control sends flagged bytes to one device.
 */
package com.tuya.sdk.hardware.api;

import android.content.Context;

import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.List;

public interface ITuyaHardwareService {

    void startService(Context context);
    void stopService(Context context);
    List<HgwBean> queryDev();
    HgwBean getDevId(String devId);
    void addHgw(HgwBean hgwBean);
    void registerDevFindListener(IDevFindListener listener);
    void registerDevConfigListener(IDevConfigResultListener listener);
    void registerDevResponseListener(IDevResponseListener listener);
    void unRegisterDevFindListener(IDevFindListener listener);
    void unRegisterDevConfigListener(IDevConfigResultListener listener);
    void unRegisterDevResponseListener(IDevResponseListener listener);
    void registerTCPServiceStatusListener(IServiceStatusListener listener);
    void unRegisterTCPServiceStatusListener(IServiceStatusListener listener);
    void deleteDev(String devId);
    /**
     * The outcome of the send comes back through the ITransferResultCallback, not a return value.
     */
    void control(String devId, int flags, byte[] payload, final ITransferResultCallback listener);
}
