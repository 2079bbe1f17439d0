/*
 * Declares the speaker device operations: fetching or caching the device list, reading and
 * switching the current device, online state and volume, and per-device reset, ping, removal,
 * renaming, extended info and alias reading, deleting and setting. Network results come back
 * through callbacks, while currentDevice and deviceListCache answer at once and are marked
 * non-null; chooseNewDevice and getSpeakerDevice are marked nullable, so callers must check their
 * result.
 */
package com.tuya.mobile.speaker.device;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.tuya.mobile.speaker.ISpeakerCallback;
import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.device.entity.DeviceExtInfo;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;

import java.util.List;

@Keep
public interface IDeviceService {
    /**
     * 获取设备列表
     */
    void deviceList(ISpeakerDataCallback<List<SpeakerDevice>> callback);

    /**
     * 获取缓存中的设备列表
     */
    @NonNull
    List<SpeakerDevice> deviceListCache();

    /**
     * 当前设备
     */
    @NonNull
    SpeakerDevice currentDevice();

    /**
     * 设备切换
     * @param devId 新设备
     */
    @Nullable
    SpeakerDevice chooseNewDevice(String devId);

    /**
     * 获取设备对象
     */
    @Nullable
    SpeakerDevice getSpeakerDevice(String devId);

    /**
     * 获取sdk层设备对象运行状态
     */
    boolean isOnline();

    /**
     * 修改声音的大小
     */
    void changeVolume(int volume);

    /**
     *  获取音箱的声音值
     */
    void getVolume();

    /**
     * 设备重置
     */
    void resetDevice(String devId, ISpeakerDataCallback<Boolean> callback);

    /**
     * ping 设备是否离线
     */
    void pingDevice(String devId, ISpeakerDataCallback<Boolean> callback);

    /**
     * 删除设备
     */
    void removeDevice(String devId, ISpeakerCallback callback);

    /**
     * 修改设备名称
     */
    void renameDevice(String devId, String name, ISpeakerCallback callback);

    /**
     * 查询设备的扩展信息
     */
    void deviceExtInfo(String devId, ISpeakerDataCallback<DeviceExtInfo> callback);

    /**
     * 根据别名id查询别名
     * aliasesId - device id
     */
    void aliasGet(String devId, ISpeakerDataCallback<String> callback);

    /**
     * 根据别名id删除别名
     */
    void aliasDelete(String devId, ISpeakerDataCallback<Boolean> callback);

    /**
     * 设置音箱别名
     */
    void aliasSet(String devId, String alias, ISpeakerDataCallback<Boolean> callback);
}
