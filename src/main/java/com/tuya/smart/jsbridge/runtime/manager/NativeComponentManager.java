/*
 * Keeps native components in a map keyed by the id each one reports, and routes action calls to
 * them with the HybridContext given at construction. A component must be registered before
 * doAction can reach it.
 */
package com.tuya.smart.jsbridge.runtime.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;

public class NativeComponentManager {

    private HashMap<Integer, INativeComponent> mComponents;
    private HybridContext mContext;

    public NativeComponentManager(HybridContext context) {
        this.mComponents = new HashMap<>();
        this.mContext = context;
    }

    /**
     * If a component with the same id is already present, this one replaces it.
     */
    public void registryComponent(@NonNull INativeComponent component) {
        mComponents.put(component.getId(), component);
    }

    @Nullable
    public INativeComponent getComponent(int id) {
        return mComponents.get(id);
    }

    /**
     * Returns null when no component has this id, so a null result can also mean that the
     * component itself returned null.
     */
    public Object doAction(int id, int action, Object param) {
        INativeComponent component = getComponent(id);
        if (component != null) {
            return component.doAction(this.mContext, action, param);
        }
        return null;
    }
}
