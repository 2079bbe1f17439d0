package com.tuya.smart.interior.device;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.Map;

/**
 * Read access to device and group data. Plain getters return their result directly. getDevice,
 * getSubDev, getSubDevList, getGroup and the list forms of getSchemaBean report through
 * ITuyaDataCallback instead.
 */
public interface ITuyaDeviceDataCacheManager {
    /**
     * 更新指定设备dp数据
     *
     * @param devId devId
     */
    void queryDps(String devId);

    /**
     * 获取所有设备列表
     *
     * @return all devices
     */
    List<DeviceBean> getDevList();

    /**
     * 根据ID获取设备基础信息
     *
     * @param devId device id
     * @return device info
     */
    DeviceBean getDev(String devId);

    /**
     * 获取设备dp点实时数据
     *
     * @param devId device id
     * @return dp data
     */
    Map<String, Object> getDps(String devId);

    /**
     * 根据dpId值获取某个设备的dp数据
     *
     * @param devId device id
     * @param dpId  dpId
     * @return dp data
     */
    Object getDp(String devId, String dpId);

    /**
     * 获取并解析指定devId 的 dp Schema
     *
     * @param devId
     * @return devId对应的 dp list
     */

    Map<String, SchemaBean> getSchemaBean(String devId);

    /**
     * 清除这个设备
     *
     * @param devId devId
     * @return true, remove successful
     */
    boolean removeDev(String devId);

    /**
     * Callback form of getDev. The DeviceBean for devId is delivered through callback instead of
     * being returned.
     */
    void getDevice(String devId, ITuyaDataCallback<DeviceBean> callback);


    /**
     * 获取单一设备
     *
     * @param gwid   the gateway of device
     * @param nodeId device id of Zigbee
     * @param callback callback
     */

    void getSubDev(String gwid, String nodeId, ITuyaDataCallback<DeviceBean> callback);
    /**
     * 获取子设备列表
     * @param gwId gw id
     * @param callback callback
     */
    void getSubDevList(String gwId, ITuyaDataCallback<List<DeviceBean>> callback);

    /**
     * 获取设备Group 信息
     *
     * @param groupId group id
     * @param callback callback
     */
    void getGroup(Long groupId, ITuyaDataCallback<GroupBean> callback);

    /**
     * 获取 DeviceBean 列表对应的 schema list
     *  @param list 设备配置响应列表
     * @param callback 回调
     */
    void getSchemaBean(List<DeviceRespBean> list, final ITuyaDataCallback<List<DeviceBean>> callback);

    /**
     * 获取Group Schema
     *
     * @param groupRespBeans
     * @param callback
     */
    void getGroupSchemaBean(List<GroupRespBean> groupRespBeans, ITuyaDataCallback<List<GroupBean>> callback);

    /**
     * 释放所有资源
     */
    void onDestroy();
    /**
     * 设置traceid和biz
     */
    void setTraceIdAndBizDm(String traceId,String bizDm);
}
