/*
 * Keeps the in-memory list of speaker devices and the currently selected device, backed by
 * CacheHelper entries "device_list" and "cache_selected_device_id". The lazily built singleton
 * loads the list from storage. mergeDeviceList replaces it wholesale once every participating
 * device service has answered. The update methods patch matching entries in place, mirror the
 * change onto the selected device and post a DeviceInfoEvent. chooseNewDevice handles selection:
 * it falls back to the first cached device, switches TuyaSpeakerSDK to that device's speaker type
 * and stores its id. List and selection changes are announced on RxBus as Intents.
 */
package com.tuya.mobile.speaker.device;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.SpeakerService;
import com.tuya.mobile.speaker.SpeakerType;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.device.entity.Dps;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.mobile.speaker.event.DeviceInfoEvent;
import com.tuya.mobile.speaker.event.RxBus;
import com.tuya.mobile.speaker.helper.CacheHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DeviceManager {
    private static final String TAG = "DeviceManager";

    /**
     * Identifiers accepted by isVersion3; the key constant is matched by the same check as the two
     * product ids.
     */
    public static final String DEVICE_VERSION_3_PID = "avehr3mlbbumrk6a";
    public static final String DEVICE_VERSION_3_PID_1 = "a65stp8a";
    public static final String DEVICE_VERSION_3_P_KEY = "keyuns7xy97j8hnm";

    /**
     * The list object is never replaced, only its contents, so the reference handed out by
     * getDeviceList stays live across merges and removals.
     */
    private List<SpeakerDevice> cacheDeviceList = new ArrayList<>();

    private static volatile DeviceManager instance;

    /**
     * Null until chooseNewDevice picks a device; getCurrentDevice fills it on demand from the
     * stored id.
     */
    private SpeakerDevice mCurrentDevice;

    private DeviceManager() {
        //初始化本地缓存的数据
        initDeviceListCache(CacheHelper.mmArrayObject("device_list", SpeakerDevice.class));
    }

    /**
     * 判断 PID 是否 是 三代设备
     */
    public static boolean isVersion3(String pid) {
        // A null or empty pid is never third-generation; otherwise it must exactly equal one of
        // the three constants.
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        if (TextUtils.equals(DEVICE_VERSION_3_PID, pid) || TextUtils.equals(DEVICE_VERSION_3_PID_1, pid) || TextUtils.equals(DEVICE_VERSION_3_P_KEY, pid)) {
            return true;
        }
        return false;
    }


    public static DeviceManager getInstance() {
        // Double-checked locking. Because instance is volatile, a thread that sees it non-null
        // also sees a fully constructed manager.
        if (instance == null) {
            synchronized (DeviceManager.class) {
                if (instance == null) {
                    instance = new DeviceManager();
                }
            }
        }
        return instance;
    }


    private void initDeviceListCache(List<SpeakerDevice> list) {
        // Clears first and then copies, so a null list from storage leaves the cache empty.
        cacheDeviceList.clear();
        if (list != null) {
            cacheDeviceList.addAll(list);
        }
    }

    public SpeakerDevice getDevice(String deviceId) {
        // Linear search that returns the first device with a matching id. A null deviceId matches
        // a device whose id is null, since TextUtils.equals treats two nulls as equal.
        for (int i = 0; i < cacheDeviceList.size(); i++) {
            if (TextUtils.equals(cacheDeviceList.get(i).deviceId, deviceId)) {
                return cacheDeviceList.get(i);
            }

        }
        return null;
    }

    public void updateCacheDeviceDps(String devId, HashMap<String, Object> dpsMap) {
        // The loop does not stop at the first match, so every entry with this id is updated and
        // each one posts its own event.
        for (SpeakerDevice device : cacheDeviceList) {
            if (TextUtils.equals(devId, device.deviceId)) {

                // At most one data point is applied per call. If the volume is present as an
                // Integer it wins, and a pause flag in the same map is ignored. Other keys, or
                // values of other types, are not stored, yet the event below is still posted for
                // the matching device.
                if (dpsMap.containsKey(Dps.CHANGE_VOLUME) && dpsMap.get(Dps.CHANGE_VOLUME) instanceof Integer) {
                    device.dps.put(Dps.CHANGE_VOLUME, dpsMap.get(Dps.CHANGE_VOLUME));

                    if (mCurrentDevice != null && TextUtils.equals(device.deviceId, mCurrentDevice.deviceId)) {
                        mCurrentDevice.dps.put(Dps.CHANGE_VOLUME, dpsMap.get(Dps.CHANGE_VOLUME));
                    }
                } else if (dpsMap.containsKey(Dps.MEDIA_RESUME_PAUSE) && dpsMap.get(Dps.MEDIA_RESUME_PAUSE) instanceof Boolean) {
                    device.dps.put(Dps.MEDIA_RESUME_PAUSE, dpsMap.get(Dps.MEDIA_RESUME_PAUSE));
                    if (mCurrentDevice != null && TextUtils.equals(device.deviceId, mCurrentDevice.deviceId)) {
                        mCurrentDevice.dps.put(Dps.MEDIA_RESUME_PAUSE, dpsMap.get(Dps.MEDIA_RESUME_PAUSE));
                    }
                }


                RxBus.post(new DeviceInfoEvent(devId));


            }

        }
    }

    public void updateCacheDeviceName(String devId, String deviceName) {

        for (SpeakerDevice device : cacheDeviceList) {
            if (TextUtils.equals(devId, device.deviceId)) {
                device.name = deviceName;
                if (mCurrentDevice != null && TextUtils.equals(device.deviceId, mCurrentDevice.deviceId)) {
                    mCurrentDevice.name = deviceName;
                }
                RxBus.post(new DeviceInfoEvent(devId));


            }

        }
    }

    public void updateCacheDeviceOnline(String devId, boolean isOnline) {

        Log.d(TAG, "updateCacheDeviceOnline() called with: devId = [" + devId + "], isOnline = [" + isOnline + "]");
        for (SpeakerDevice device : cacheDeviceList) {
            if (TextUtils.equals(devId, device.deviceId)) {
                device.online = isOnline;

                if (mCurrentDevice != null && TextUtils.equals(device.deviceId, mCurrentDevice.deviceId)) {
                    mCurrentDevice.online = isOnline;
                }

                RxBus.post(new DeviceInfoEvent(devId));


            }

        }
    }


    /**
     * Removes only the first entry with this id and announces DEVICE_LIST_CHANGED even if nothing
     * matched. It then reselects with a null id, which picks a device whose id is null if one
     * exists, otherwise the first remaining device. With an empty list the previous selection is
     * left as it was.
     */
    public void removeDevice(String deviceId) {
        Iterator<SpeakerDevice> iterator = cacheDeviceList.iterator();
        while (iterator.hasNext()) {
            SpeakerDevice next = iterator.next();
            if (TextUtils.equals(deviceId, next.deviceId)) {
                iterator.remove();
                break;
            }
        }
        RxBus.post(new Intent("DEVICE_LIST_CHANGED"));
        //更新当前选用的设备
        chooseNewDevice(null);
    }


    /**
     * Resolves the id against the cache and falls back to the first cached device; with devices
     * [a, b] and id "x", a is chosen. When the cache is empty it returns null and leaves the
     * current selection untouched.
     */
    public SpeakerDevice chooseNewDevice(String deviceId) {

        SpeakerDevice device = getDevice(deviceId);
        if (device == null) {
            if (cacheDeviceList.size() > 0) {
                device = cacheDeviceList.get(0);
            }
        }
        if (device == null) {
            return null;
        }

        // SWITCH_DEVICE is posted only when the selection moves to a different id. Choosing the
        // same id again still refreshes the SDK type and the stored id below.
        if (mCurrentDevice == null || !TextUtils.equals(mCurrentDevice.deviceId, device.deviceId)) {

            Log.e(TAG, "chooseNewDevice: deviceId = " + device.deviceId + ", name = " + device.name);

            //通知切换 device
            RxBus.post(new Intent("SWITCH_DEVICE"));

        }
        mCurrentDevice = device;
        // Keeps TuyaSpeakerSDK's active speaker type in step with the selected device.
        TuyaSpeakerSDK.setType(mCurrentDevice.speakerType);
        CacheHelper.mmSetString("cache_selected_device_id", mCurrentDevice.deviceId);
        return mCurrentDevice;
    }

    /**
     * Returns the internal list itself, not a copy, so any edits made through this reference
     * change the cache directly.
     */
    public List<SpeakerDevice> getDeviceList() {

        return cacheDeviceList;
    }

    /**
     * On first use it restores the stored selection, which falls back to the first cached device
     * if that id is gone. When nothing can be chosen it returns a new empty SpeakerDevice without
     * keeping it, so callers never get null.
     */
    public synchronized SpeakerDevice getCurrentDevice() {
        if (mCurrentDevice == null) {
            //取本地存储的上次已选设备
            chooseNewDevice(CacheHelper.mmGetString("cache_selected_device_id", ""));
        }
        if (mCurrentDevice == null) {
            return new SpeakerDevice();
        }
        return mCurrentDevice;
    }

    /**
     * 混合设备列表,从所有服务器中请求设备列表
     */
    public void mergeDeviceList(@NonNull ISpeakerDataCallback<List<SpeakerDevice>> callback) {
        // Only services whose device object implements IDeviceServiceInner take part. The callback
        // that brings the shared counter to zero completes the merge, and that happens exactly
        // once.
        HashMap<SpeakerType, SpeakerService> services = TuyaSpeakerSDK.getServices();
        SpeakerType[] values = SpeakerType.values();
        AtomicInteger count = new AtomicInteger(0);

        //列表池
        List<SpeakerDevice> beanList = new ArrayList<>();

        //错误信息记录
        StringBuffer sbCode = new StringBuffer();
        StringBuffer sbMsg = new StringBuffer();
        int threadCount = 0;

        //先统计全部请求数，避免先返回的请求提前将计数减为 0
        for (SpeakerType type : values) {
            SpeakerService service = services.get(type);
            if (service != null && service.device instanceof IDeviceServiceInner) {
                count.incrementAndGet();
            }
        }

        for (SpeakerType type : values) {
            SpeakerService service = services.get(type);
            if (service != null && service.device instanceof IDeviceServiceInner) {
                //记录循环次数
                int countAdd = threadCount + 1;
                Log.d(TAG, "mergeDeviceList() count  = [" + countAdd + "] deviceService = " + service.device);
                IDeviceServiceInner device = (IDeviceServiceInner) service.device;
                device.deviceListFromServer(new ISpeakerDataCallback<ArrayList<SpeakerDevice>>() {
                    @Override
                    public void onSuccess(@Nullable ArrayList<SpeakerDevice> data) {
                        int value = count.decrementAndGet();
                        Log.d(TAG, "onSuccess() value  = [" + value + "] deviceService = " + device + ", data = " + (data == null ? 0 : data.size()) + ", bean List = " + beanList.size());
                        if (data != null) {
                            // Lists from successful services are pooled in arrival order; a null
                            // list counts as a success with no devices.
                            beanList.addAll(data);
                        }
                        // When the last reply is a success, the merge goes ahead with the pooled
                        // list even if earlier services failed, and any collected error text is
                        // dropped.
                        if (value == 0) {
                            dealWithDeviceList(beanList, callback);
                        }
                    }

                    @Override
                    public void onFailed(@Nullable String errorCode, @Nullable String errorMsg) {

                        int value = count.decrementAndGet();
                        // Codes and messages are each joined with trailing "-" separators; codes
                        // "E1" then "E2" give "E1-E2-".
                        sbCode.append(errorCode).append("-");
                        sbMsg.append(errorMsg).append("-");
                        Log.d(TAG, "onFailed() value  = [" + value + "] deviceService = " + device + ", errorCode = " + errorCode + ", msg = " + errorMsg);
                        // Failure is reported only if the last reply failed and no devices were
                        // pooled. For example, one service succeeding with an empty list followed
                        // by another failing with "E1" ends in onFailed("E1-", ...).
                        if (value == 0) {
                            //部分请求失败但仍有设备时，继续使用已获取的列表
                            if (beanList.size() > 0) {
                                dealWithDeviceList(beanList, callback);
                            } else {
                                callback.onFailed(sbCode.toString(), sbMsg.toString());
                            }
                        }
                    }
                });

                threadCount++;


            }
        }
        // With no participating service the merge completes at once with an empty list, which
        // empties both the cache and the stored list.
        if (threadCount == 0) {
            //AtomicInteger 维护循环请求逻辑，如无循环执行，在此兜底
            dealWithDeviceList(beanList, callback);
        }
    }

    /**
     * Replaces both the cache and the stored list with the merged result. It then calls
     * getCurrentDevice with the selection cleared, so the stored id is resolved against the new
     * list, falling back to its first device. Only after that does it announce DEVICE_LIST_CHANGED
     * and hand the same list to the caller.
     */
    private void dealWithDeviceList(List<SpeakerDevice> deviceList, ISpeakerDataCallback<List<SpeakerDevice>> callback) {
        Log.i(TAG, "dealWithDeviceList: deviceList= " + deviceList);
        //合并设备列表结果 成功
        initDeviceListCache(deviceList);
        CacheHelper.mmSetObject("device_list", deviceList);
        //重置当前设备，重新选择
        mCurrentDevice = null;
        getCurrentDevice();
        RxBus.post(new Intent("DEVICE_LIST_CHANGED"));
        callback.onSuccess(deviceList);
    }
}
