package com.tuya.smart.mesh;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;

/**
 *
 *     蓝牙mesh 设备更多处理相关接口
 */
public interface IBlueMeshMoreManager {

    /**
     * The return type is Object, so callers cast it to the manager type they expect.
     */
    Object getMeshPanelManager(Context context);

    /**
     * 获取mesh 更多页面的 presenter
     * @param context
     * @param intent
     * @param baseView
     * @return
     */
    Object getMeshMorePresenter(Context context, Intent intent, Object  baseView);

    /**
     * baseView is typed Object, so the implementation decides which view types it accepts.
     */
    Object getMeshGroupPanelPresenter(Context context, Intent intent, Object  baseView);

    /**
     * A device is addressed by both devId and meshId here.
     */
    Object getMeshDevInfoModel(Context context, SafeHandler handler, String devId, String meshId);

    /**
     * 查询更新设备信息
     */
    void queryMeshDeviceInfo(String devId, String meshId, ArrayList<Object> brands, IResultCallback callback);

    /**
     * 解绑
     *
     * @param gwId
     * @param deviceId
     */
    void unBindMeshSubDevice(String gwId, String deviceId, final IResultCallback callback);

    /**
     *  解散群组
     * @param groupBean
     * @param callback
     */
    void dismissMeshGroup(GroupBean groupBean, IResultCallback callback);
}
