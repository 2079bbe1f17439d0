/*
 * Routes the web view actions that other components send through the component manager to the
 * page's ContainerInstance. Each action id picks one container call, and the object argument is
 * cast to the type that call takes. Only the page-history action returns a value.
 */
package com.tuya.smart.jsbridge.nativecomponent.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.ContainerInstance;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.Map;

/**
 * The container's web view: loads the page (with the headers) or a URL, goes through the page's
 * history (answers whether it could), shows, hides or blanks it.
 */
public class WebViewNativeComponent implements INativeComponent {

    @Override
    public int getId() {
        return R.id.webview_component;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object doAction(HybridContext hybridContext, int actionId, Object object) {
        ContainerInstance container = hybridContext.getContainerInstance();
        // With no container there is nothing to act on, so every action, including the history
        // one, answers null.
        if (container == null) {
            return null;
        }
        if (actionId == R.id.webview_load_header_action) {
            container.webViewLoad((Map<String, String>) object);
        } else if (actionId == R.id.webview_load_url_action) {
            container.loadUrl((String) object);
        } else if (actionId == R.id.webview_go_page_action) {
            // The argument is cast to Integer and unboxed here, so a null or non-Integer object
            // throws instead of moving.
            return container.goToPage((Integer) object);
        } else if (actionId == R.id.webview_shwow_action) {
            container.showWebView();
        } else if (actionId == R.id.webview_hide_action) {
            container.hideWebView();
        } else if (actionId == R.id.webview_invisiable_action) {
            container.invisibleWebView();
        }
        return null;
    }
}
