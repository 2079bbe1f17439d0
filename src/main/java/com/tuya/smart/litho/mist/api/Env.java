/*
 * Carries per-render environment data: a HashMap of free-form entries plus package, bundle and
 * business-code fields and two optional callbacks. onBind, onClick and onExecuteUrl forward node
 * events to those listeners, passing the MistNode's View, and do nothing while a listener is
 * unset. Subclasses can override the controller class and the attribute filter.
 */
package com.tuya.smart.litho.mist.api;

import android.view.View;

import com.tuya.smart.litho.mist.component.action.ItemController;
import com.tuya.smart.litho.mist.core.MistNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Mist 环境信息和视图事件回调 {@link TemplateViewActionListener} {@link OnViewAttrBindListener}
 */
public class Env extends HashMap{
    public String packageName;
    public String bundleName;
    public String bizCode;
    /**
     * Default controller type; a subclass overrides this to supply another ItemController
     * subclass.
     */
    public Class<? extends ItemController> getItemControllerClass() {
        return ItemController.class;
    }
    public boolean filterExtraAttribute(String key) {
        return false;
    }
    public OnViewAttrBindListener onViewAttrBindListener;

    public TemplateViewActionListener templateViewActionListener;

    public interface TemplateViewActionListener {
        void onClick(View view, Map<String, Object> model, Map env);
        boolean onExecuteUrl(String url, Map env);
    }
    public interface OnViewAttrBindListener {
        void onBind(String key, View view, Map<String, Object> attrs, Map env);
    }
    public void onBind(String key, MistNode node, Map<String, Object> model, Map env) {
        if (onViewAttrBindListener != null) onViewAttrBindListener.onBind(key, node.getView(), model, env);
    }
    public void onClick(MistNode node, Map<String, Object> model, Map env) {
        if (templateViewActionListener != null) templateViewActionListener.onClick(node.getView(), model, env);
    }
    public boolean onExecuteUrl(MistNode node, String url, Map env) {
        // With no listener set, the URL is treated as not handled and false is returned.
        if (templateViewActionListener != null) return templateViewActionListener.onExecuteUrl(url, env);
        return false;
    }
    @Override
    public Env clone() {
        return (Env) super.clone();
    }
}
