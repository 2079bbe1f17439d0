package com.tuya.smart.interior.device;

import androidx.annotation.Nullable;

import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.device.bean.GwDevResp;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.List;
import java.util.Map;

/**
 * 设备缓存接口
 */
public interface ITuyaDevListCacheManager {
    /**
     * 添加设备
     *
     * @param devResp config info
     */
    void addDev(DeviceRespBean devResp);

    /**
     * 批量添加设备
     *
     * @param devRespList config info list
     */
    void addDevList(List<DeviceRespBean> devRespList);

    /**
     * 批量更新所有设备配置
     *
     * @param devRespList config info list
     */
    void updateDevList(List<DeviceRespBean> devRespList);

    /**
     * 更新子设备dp数据
     * @param gwId gwId
     * @param subDevId subDevId
     * @param dps Map<String,Object>
     */

    void updateSubDevDps(String gwId, String subDevId, Map<String, Object> dps);
    /**
     * Overload that finds the sub-device through its DeviceRespBean instead of separate gateway
     * and sub-device ids. The dps values are keyed by String.
     */
    void updateSubDevDps(DeviceRespBean devResp,Map<String,Object> dps);

    /**
     * 获取设备列表
     *
     * @return all devices
     */
    List<DeviceBean> getDevList();

    /**
     * 获取单一设备
     *
     * @param devId device id
     * @return the device
     */
    DeviceBean getDev(String devId);

    /**
     * 获取单一设备
     *
     * @param gwid   the gateway of device
     * @param nodeId device id of ZigBee
     * @return the device
     */
    DeviceBean getDev(String gwid, String nodeId);

    /**
     * 根据mac地址获取设备
     *
     * @param gwId
     * @param mac
     * @return the device specified by mac under gwId
     */
    DeviceBean getDevByMac(String gwId, String mac);

    /**
     * 获取子设备列表
     *
     * @param gwId the gateway id of list
     * @return the child device list
     */
    List<DeviceBean> getSubDevList(String gwId);

    /**
     * 获取单一子设备
     *
     * @param gwId       the gateway of device
     * @param childDevId the child device id
     * @return the child device
     */
    DeviceRespBean getSubDev(String gwId, String childDevId);

    /**
     * 获取设备配置
     *
     * @param devId device id
     * @return config info
     */
    @Nullable
    DeviceRespBean getDevRespBean(String devId);

    /**
     * 获取所有设备配置
     *
     * @return all devices config
     */
    List<DeviceRespBean> getDevRespBeanList();

    /**
     * 清除这个设备
     *
     * @param devId devId
     * @return true, remove successful
     */
    boolean removeDev(String devId);

    /**
     * 检查是否添加了网关
     *
     * @param gwBean gw info
     * @return true if added
     */
    boolean checkGw(HgwBean gwBean);


    /**
     * 转换成 DeviceBean
     *
     * @param resp resp
     * @param pBean pBean
     * @return the device
     */
    DeviceBean devRespWrap(DeviceRespBean resp, ProductBean pBean);

    /**
     * 转换成 DeviceBean
     *
     * @param gwDevResp resp
     * @return the device
     */
    DeviceBean gwToDeviceBean(GwDevResp gwDevResp);

    /**
     * 释放资源
     */
    void onDestroy();
}
