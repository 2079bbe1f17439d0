/*
 * Handles the error page's actions by handing them to the ContainerInstance. The show action takes
 * the failed URL as its object; the hide action takes none. It returns null for every action, does
 * nothing when there is no container, and ignores unknown action ids.
 */
package com.tuya.smart.jsbridge.nativecomponent.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.ContainerInstance;
import com.tuya.smart.jsbridge.runtime.HybridContext;

/**
 * The container's error page, whose reload button loads the failed URL again.
 */
public class ErrorPageNativeComponent implements INativeComponent {

    @Override
    public int getId() {
        return R.id.error_page_component;
    }

    @Override
    public Object doAction(HybridContext hybridContext, int actionId, Object object) {
        ContainerInstance container = hybridContext.getContainerInstance();
        if (container == null) {
            return null;
        }
        if (actionId == R.id.error_page_show_action) {
            // The object must be a String or null; any other type throws ClassCastException.
            container.showErrorPageWithReloadUrl((String) object, hybridContext);
        } else if (actionId == R.id.error_page_hide_action) {
            container.hideErrorPage();
        }
        return null;
    }
}
