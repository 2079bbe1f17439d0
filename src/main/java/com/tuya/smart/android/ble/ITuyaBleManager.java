/*
 * Declares BLE operations keyed by device ID: reading signal strength and posting data with
 * results returned through listeners, filtering raw scan records, querying device state and online
 * status, and starting or stopping pairing.
 */
package com.tuya.smart.android.ble;

import com.tuya.smart.android.ble.api.BleRssiListener;
import com.tuya.smart.android.ble.api.DataChannelListener;

import java.util.Map;

public interface ITuyaBleManager {
    /**
     * Returns nothing; the RSSI value reaches the caller only through the listener.
     */
    void readBleRssi(String devID, BleRssiListener bleRssiListener);

    void postDataChannel(String devId, String data, DataChannelListener listener);

    //将设备扫描任务列表传递到ble sdk
    void addScanLinkTaskIds(String taskId);

    //通知SDK设备配网结束
    void notifyNoneForScan();

    // 低功耗蓝牙处理对应的scanRecord返回结果，能够根据deviceType和uuid或者macAddress来制定过滤规则
    String scanFilter(byte[] scanRecord, String deviceType, String devId);

    // 通过devId，获取设备所有支持的功能点状态
    String getDeviceAllDps(String devId);

    //获取低功耗蓝牙底层支持的BleDevice对象,devId
    Object getTuyaBleDevice(String devId);

    //查询本地在线信息
    int queryOnlineStatus(String devId);

    //开始配网
    public void startBleConfig(long timeout, String filter, Map<String, Object> config);

    //停止配网
    void stopBleConfig(String filter);
}
