package com.tuya.smart.jsbridge.nativecomponent.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.ContainerInstance;
import com.tuya.smart.jsbridge.runtime.HybridContext;

/**
 * The URLs the page goes to: whether the container takes one over (its interceptor), and the
 * last page loaded (sent as the next page's Referer).
 */
public class UrlComponent implements INativeComponent {

    @Override
    public int getId() {
        return R.id.url_component;
    }

    @Override
    public Object doAction(HybridContext hybridContext, int actionId, Object object) {
        ContainerInstance container = hybridContext.getContainerInstance();
        if (actionId == R.id.url_is_override_url_action) {
            return container != null && container.routeExecute((String) object);
        } else if (actionId == R.id.url_update_old_url_action && container != null) {
            container.setOldUrl((String) object);
        }
        return null;
    }
}
