/*
 * Startup pipeline step whose run builds the base React context through the shared split-bundle
 * runtime manager.
 */
package com.tuya.smart.panelsplitcaller;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.tuya.smart.panel.reactnative.runtime.SplitBundleRuntimeManager;

public class PanelSplitPipeLine extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        SplitBundleRuntimeManager.getInstance().createBaseReactContext();
    }
}
