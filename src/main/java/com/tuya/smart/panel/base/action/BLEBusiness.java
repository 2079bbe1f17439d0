/*
 * Gives thin access to the single-BLE and BLE-config micro services. Each method looks up its
 * service through MicroServiceManager at call time. If none is registered, the method does nothing
 * or returns -1 or null. It reads a device's signal strength, its online status, all its
 * data-point values as a map, and a firmware-upgrade presenter.
 */
package com.tuya.smart.panel.base.action;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.ble.api.BleConfigService;
import com.tuya.smart.ble.api.BleRssiListener;
import com.tuya.smart.ble.api.SingleBleService;
import com.tuya.smart.panel.firmware.presenter.IFirmwareUpgrade;

import java.util.HashMap;
import java.util.Map;

public class BLEBusiness {


    /**
     * Link-status codes 10 to 12; the -1 from queryBLEDevOnlineStatus lies outside this range and
     * means no BLE service was found.
     */
    public static final int LINK_STATUS_OFFLINE = 10;
    public static final int LINK_STATUS_LINKING = 11;
    public static final int LINK_STATUS_ONLINE = 12;


    private static final String ACTION_SINGLE_BLE_FIRMWARE_UPGRADE = "action_single_ble_firmware_upgrade";
    private static final String ACTION_ADD_LINK_DEVICES = "action_add_link_devices";
    private static final String ACTION_NONE_FOR_SCAN = "action_none_for_scan";
    private static final String ACTION_REQUEST_RSSI = "action_ble_rssi";
    private static final String ACTION_QUERY_ONLINE_STATUS = "action_query_onine_status";
    private static final String ACTION_GET_DEVICE_ALL_DPS = "action_get_device_all_dps";

    private static final String BLE_PROVIDER = "SingleBleProvider";

    public void requestBLERssi(String devId, BleRssiListener dataListener) {
        SingleBleService bleService = (SingleBleService) MicroServiceManager.getInstance().findServiceByInterface(SingleBleService.class.getName());
        if (null != bleService) {
            // The RSSI result arrives later through the listener; when no service exists the
            // listener is never called.
            bleService.readBleRssi(devId, dataListener);
        }
    }

    public int queryBLEDevOnlineStatus(String devId) {
        SingleBleService bleService = (SingleBleService) MicroServiceManager.getInstance().findServiceByInterface(SingleBleService.class.getName());
        if (null != bleService) {
            int state = bleService.queryOnlineStatus(devId);
            return state;
        }
        return -1;
    }

    public Map<String, Object> getPanelInitDpsPanel(String deviceId) {
        SingleBleService bleService = (SingleBleService) MicroServiceManager.getInstance().findServiceByInterface(SingleBleService.class.getName());
        if (null != bleService) {
            String schemaJsonStr = bleService.getDeviceAllDps(deviceId);
            // Returns null both when the service is missing and when it reports an empty or null
            // string, so callers cannot tell the two apart.
            if(!TextUtils.isEmpty(schemaJsonStr)){
                L.e("BLEBusiness", "getPanelInitDpsPanel " + schemaJsonStr);
                Map<String, Object> objectMap = toMap(schemaJsonStr);

                return objectMap;
            }
        }
       return null;
    }

    public IFirmwareUpgrade getBleFirmwareUpgrade(Context context, String devId) {
        BleConfigService bleConfigService = (BleConfigService) MicroServiceManager.getInstance()
                .findServiceByInterface(BleConfigService.class.getName());
        if (null != bleConfigService) {
            // The service's presenter is cast to IFirmwareUpgrade, so it must implement that
            // interface.
            return (IFirmwareUpgrade) bleConfigService.getFirmwareUpgradeBlePresenter(context, devId);
        }
        return null;
    }

    /**
     * Copies only the top-level keys of the parsed JSON; nested objects stay fastjson values. For
     * {"1":true,"2":{"a":1}} the map holds "1" → true and "2" → a JSONObject.
     */
    private Map<String, Object> toMap(String jsonStr) {
        Map<String, Object> map = new HashMap<>();
        JSONObject object = JSONObject.parseObject(jsonStr);
        for (Object key : object.keySet()) {
            String keyStr = key.toString();
            map.put(keyStr, object.get(keyStr));
        }
        return map;
    }
}
