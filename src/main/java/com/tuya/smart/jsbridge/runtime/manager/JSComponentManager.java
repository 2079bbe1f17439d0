/*
 * Holds the page's JS components in a map keyed by each component's getName(). Registering a
 * second component under the same name replaces the first.
 */
package com.tuya.smart.jsbridge.runtime.manager;

import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the page's JS components by namespace.
 */
public class JSComponentManager {

    private final Map<String, JSComponent> mComponents = new HashMap<>();
    private final HybridContext mContext;

    public JSComponentManager(HybridContext context) {
        mContext = context;
    }

    public void registerJSComponent(JSComponent component) {
        mComponents.put(component.getName(), component);
    }

    public Map<String, JSComponent> getAllComponent() {
        // The field's own map is returned, so changes made by callers reach this manager.
        return mComponents;
    }
}
