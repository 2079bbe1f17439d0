/*
 * Mutable holder for one Bluetooth LE scan result, whose public fields callers set directly.
 */
package com.tuya.smart.blescan;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.Keep;

import com.tuya.smart.blescan.utils.BluetoothUtils;

@Keep
public class ScanLeBean {
    /**
     * 蓝牙名称
     */
    public String name;
    /**
     * 蓝牙 mac 地址
     */
    public String address;
    public BluetoothDevice device;
    /**
     * 蓝牙信号强度
     */
    public int rssi;
    /**
     * 解析后的广播对象
     */
    public Object parseObject;
    /**
     * 原生的蓝牙广播
     */
    public byte[] scanRecord;

    @Override
    public String toString() {
        // device is left out, and scanRecord is printed through BluetoothUtils.parse rather than
        // as an array reference.
        return "ScanLeBean{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", rssi=" + rssi +
                ", parseObject=" + parseObject +
                ", scanRecord=" + BluetoothUtils.parse(scanRecord) +
                '}';
    }
}
