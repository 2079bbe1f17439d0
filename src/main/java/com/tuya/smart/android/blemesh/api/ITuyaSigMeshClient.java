package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum;
import com.tuya.smart.sdk.bean.SigMeshBean;

/**
 * initMesh does not start the client; startClient is a separate step, and destroyMesh also deletes
 * the network configuration.
 */
public interface ITuyaSigMeshClient {

    /**
     * 初始化网络
     */
    void initMesh(String meshJsonStr);


    /**
     * init mesh, not start client
     * @param refreshFlag 是否刷新遍历设备，首次添加或首次启动传true，其他情况为false
     */
    void initMesh(String meshJsonStr, boolean refreshFlag);

    /**
     * 关闭客户端
     * 删除网络配置，关闭mesh连接
     */
    void destroyMesh(String meshJsonStr);

    /**
     * Full start; the overload with a start value skips GetFeatureState and GetFriendInfo.
     */
    void startClient(SigMeshBean sigMeshBean);

    /**
     * only start, not jump to GetFeatureState、GetFriendInfo
     */
    void startClient(SigMeshBean sigMeshBean, long start);


    /**
     * 停止客户端
     */
    void stopClient();

    /**
     * Get mesh client status
     */
    MeshClientStatusEnum getStatus();

    /**
     * start search
     */
    void startSearch();

    /**
     * stop search
     */
    void stopSearch();
}
