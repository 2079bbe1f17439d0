/*
 * Abstract micro-service contract for split-bundle panel calls, where callers receive results
 * through the callbacks they pass in rather than through return values.
 */
package com.tuya.smart.panelsplitcaller.api;

import androidx.annotation.UiThread;

import com.tuya.smart.api.service.MicroService;

public abstract class PanelSplitCallerService extends MicroService {
    @UiThread
    public abstract void checkEnableRunSplitServer(EnableSplitCallback callback);

    public abstract void linkCurrentPath(String panelHome, SymlinkCallback callback);

    public abstract void createBaseReactContext();
}
