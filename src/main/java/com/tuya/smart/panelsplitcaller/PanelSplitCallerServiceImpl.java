/*
 * Implements the split-caller service by forwarding each of its three calls to the shared
 * SplitBundleRuntimeManager singleton, passing callbacks straight through so results arrive from
 * that manager, not from this class.
 */
package com.tuya.smart.panelsplitcaller;

import com.tuya.smart.panel.reactnative.runtime.SplitBundleRuntimeManager;
import com.tuya.smart.panelsplitcaller.api.EnableSplitCallback;
import com.tuya.smart.panelsplitcaller.api.PanelSplitCallerService;
import com.tuya.smart.panelsplitcaller.api.SymlinkCallback;

public class PanelSplitCallerServiceImpl extends PanelSplitCallerService {
    @Override
    public void checkEnableRunSplitServer(EnableSplitCallback callback) {
        SplitBundleRuntimeManager.getInstance().checkEnableRunSpiltServer(callback);
    }

    @Override
    public void linkCurrentPath(String panelHome, SymlinkCallback callback) {
        // panelHome and callback are passed on as given, with no checks here.
        SplitBundleRuntimeManager.getInstance().linkCurrentPanel(panelHome, callback);
    }

    @Override
    public void createBaseReactContext() {
        SplitBundleRuntimeManager.getInstance().createBaseReactContext();
    }
}
