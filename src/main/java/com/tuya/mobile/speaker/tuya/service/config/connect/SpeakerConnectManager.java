/*
 * Single entry point for speaker network setup that picks an ISpeakerConfig by the scanned
 * device's type and forwards the later calls to it. connectDevcie must run first: configDevice and
 * checkBindResult report failure while no implementation is chosen, and disconnectDevice does
 * nothing.
 */
package com.tuya.mobile.speaker.tuya.service.config.connect;

import com.inuker.bluetooth.library.BluetoothClient;
import com.tuya.mobile.speaker.config.entity.ScanDeviceBean;
import com.tuya.mobile.speaker.config.response.OperateListener;
import com.tuya.mobile.speaker.tuya.service.config.ble.InnerType;
import com.tuya.mobile.speaker.tuya.service.config.connect.v2.V2WiFiBleConfigController;

public class SpeakerConnectManager {
    private static SpeakerConnectManager connectManager;

    /**
     * Replaced on every connectDevcie, so later calls always go to the most recently chosen
     * implementation.
     */
    private ISpeakerConfig iSpeakerConfig;
    private BluetoothClient client;

    private SpeakerConnectManager(BluetoothClient mClient) {
        this.client = mClient;
    }

    public static synchronized SpeakerConnectManager getInstance(BluetoothClient mClient) {
        if (null == connectManager) {
            connectManager = new SpeakerConnectManager(mClient);
        }
        return connectManager;
    }

    /**
     * 开始连接
     */
    public void connectDevcie(ScanDeviceBean scanDeviceBean, final OperateListener listener) {
        // A missing bean or client fails straight away, and the implementation already chosen is
        // kept.
        if (scanDeviceBean == null || client == null) {
            listener.onFail("param miss");
            return;
        }
        // TYPE_V2 maps to ConnectManager and TYPE_V3 maps to V2WiFiBleConfigController; each call
        // creates a new instance instead of using ConnectManager.getInstance.
        if (scanDeviceBean.getDeviceType() == InnerType.TYPE_V2) {
            iSpeakerConfig = new ConnectManager(client);
        } else if (scanDeviceBean.getDeviceType() == InnerType.TYPE_V3) {
            iSpeakerConfig = new V2WiFiBleConfigController(client);
        } else {
            listener.onFail("device type not support");
            return;
        }
        iSpeakerConfig.connectDevice(scanDeviceBean, listener);
    }

    public void configDevice(String homeId, String ssid, String pwd, OperateListener operateListener) {
        // A null listener is tolerated here, and the call is then dropped silently.
        if (iSpeakerConfig == null) {
            if (operateListener != null) {
                operateListener.onFail("configDevice need connectDevice before");
            }
            return;
        }
        iSpeakerConfig.configDevice(homeId, ssid, pwd, operateListener);
    }

    /**
     * 断开连接
     */
    public void disconnectDevice() {
        if (iSpeakerConfig == null) {
            return;
        }
        iSpeakerConfig.disconnectDevice();
    }

    /**
     * 配网结果check
     */
    public void checkBindResult(OperateListener operateListener) {
        if (iSpeakerConfig == null) {
            if (operateListener != null) {
                operateListener.onFail("checkBindResult need connectDevice before");
            }
            return;
        }
        iSpeakerConfig.checkBindResult(operateListener);
    }

}
