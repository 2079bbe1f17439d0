package com.tuya.smart.interior.device;

/**
 * @function 硬件透传数据上报
 */

public interface ITuyaMeshRawReportListener {

    /**
     * 硬件上传的透传数据
     * @param meshId id
     * @param bytes 传输的数据
     */
    void onMeshRawReport(String meshId, byte[] bytes);
}
