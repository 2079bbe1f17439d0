package com.tuya.smart.interior.device;

/**
 * @function 组合处理多个Dp下发
 */

public interface ITuyaMeshBatchDpUpdateListener{

    /**
     * Dp数据回调
     * @param gwId gw id
     * @param meshId mesh id
     * @param dps dp data
     * @param isLocal 是否限制在局域网下发
     */
    void onMeshBatchDpUpdate(String gwId, String meshId, String dps, boolean isLocal);
}
