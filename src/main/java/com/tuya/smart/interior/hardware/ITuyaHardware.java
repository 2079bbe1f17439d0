/*
 * Interface grouping device hardware operations. It covers paired register and unregister calls
 * for config and find listeners, and setters for the dp message, no-dp response and online-status
 * listeners. It also offers three forms of control command and a store of HgwBean entries looked
 * up by device or gateway id. Last, it starts and stops a service bound to a Context.
 */
package com.tuya.smart.interior.hardware;

import android.content.Context;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface ITuyaHardware {
    void registerDevConfigListener(IDeviceHardwareConfigListener listener);

    void unRegisterDevConfigListener(IDeviceHardwareConfigListener listener);

    void registerDevFindListener(IDeviceHardwareFindListener listener);

    void unRegisterDevFindListener(IDeviceHardwareFindListener listener);

    void setDevDpMessageListener(ILocalDpMessageRespListener listener);

    void setDevResponseWithoutDpDataListener(IDevResponseWithoutDpDataListener listener);

    void setDevLocalOnlineStatusListener(ILocalOnlineStatusListener listener);

    /**
     * The three control forms take either a command int with a raw byte stream, a
     * TuyaLocalNormalControlBean, or a TuyaLocalControlBean, which also carries uid, opcode and
     * sequence.
     */
    void control(String devId, int command, byte[] stream, IResultCallback callback);

    void normalControl(TuyaLocalNormalControlBean controlBean, IResultCallback callback);

    void control(TuyaLocalControlBean controlBean, IResultCallback callback);

    void addHgw(final HgwBean hgwBean);

    void deleteDev(final String devId);

    /**
     * Despite its name, this method takes a gateway id and returns an HgwBean, not an id string.
     */
    HgwBean getDevId(final String gwId);

    void putHgwBean(final String devId,final HgwBean hgwBean);

    void removeHgwBean(final String devId);

    List<HgwBean> queryDev();

    void startService(Context context);

    void stopService(Context context);
}
