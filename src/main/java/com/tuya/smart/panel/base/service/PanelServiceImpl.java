/*
 * Each scan result goes to a new RNPanelEventManager. Only the latest manager is kept, so that
 * onDestroy can release it.
 */
package com.tuya.smart.panel.base.service;

import com.tuya.smart.panel.base.presenter.RNPanelEventManager;
import com.tuya.smart.panelapi.AbsPanelService;
import com.syteno.stencil.event.type.ScanEventModel;

public class PanelServiceImpl extends AbsPanelService {

    private RNPanelEventManager mManager;

    @Override
    public void sendScanResult(ScanEventModel scanEventModel) {
        mManager = new RNPanelEventManager();
        mManager.scanResult(scanEventModel);
    }

    @Override
    public void onDestroy() {
        // mManager is null if no scan result was sent or after an earlier destroy, so a repeated
        // destroy does nothing.
        if (mManager != null) {
            mManager.onDestroy();
            mManager = null;
        }
    }
}
