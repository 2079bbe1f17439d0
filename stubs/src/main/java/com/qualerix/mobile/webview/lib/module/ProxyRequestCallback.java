/*
 * Stand-in for the speaker vendor's web SDK (not to be had): the answer of the
 * homebase's app proxy, handed back to the page that asked.
 */
package com.qualerix.mobile.webview.lib.module;

import com.qualerix.mobile.lib.base.http.callback.HttpCallback;
import com.qualerix.mobile.webview.lib.RKWebBridge;
import com.qualerix.mobile.webview.lib.RKWebBridgeEvent;

public class ProxyRequestCallback implements HttpCallback<String> {

    private final RKWebBridge bridge;
    private final RKWebBridgeEvent event;

    public ProxyRequestCallback(RKWebBridge bridge, RKWebBridgeEvent event) {
        this.bridge = bridge;
        this.event = event;
    }

    @Override
    public void onSucceed(String data) {
        bridge.nativeToJS(event.toResponse().success(data).toEventString());
    }

    @Override
    public void onFailed(String code, String message) {
        bridge.nativeToJS(event.toResponse().error(code, message).toEventString());
    }
}
