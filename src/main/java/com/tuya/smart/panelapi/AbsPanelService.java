/*
 * Declares a microservice that forwards scan results to panels and makes each implementation
 * supply its own teardown.
 */
package com.tuya.smart.panelapi;

import com.tuya.smart.api.service.MicroService;
import com.syteno.stencil.event.type.ScanEventModel;

public abstract class AbsPanelService extends MicroService {

    /**
     * 发送扫描结果
     * @param scanEventModel 扫描结果
     */
    public abstract void sendScanResult(ScanEventModel scanEventModel);

    @Override
    public abstract void onDestroy();
}
