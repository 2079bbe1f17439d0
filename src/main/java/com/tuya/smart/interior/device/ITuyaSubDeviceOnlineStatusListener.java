package com.tuya.smart.interior.device;

import java.util.List;

/**
 * @function 子设备上线列表回调
 */

public interface ITuyaSubDeviceOnlineStatusListener {

    /**
     * 上线的子设备 mac 地址列表
     * @param gwId gwid
     * @param meshId mesh id
     * @param macList 子设备的mac列表
     */
    void onSubDeviceOnlineStatus(String gwId, String meshId, List<String> macList, List<String> onlineList);

}
