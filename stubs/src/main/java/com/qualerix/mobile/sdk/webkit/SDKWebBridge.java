/*
 * Stand-in for the speaker vendor's web SDK (not to be had): the bridge between a vendor page and
 * the native screen. The page calls it through JavaScript (object "QualerixBridge"); each call is
 * handed to the screen's delegate.
 */
package com.qualerix.mobile.sdk.webkit;

import android.webkit.JavascriptInterface;

import com.qualerix.mobile.webview.lib.delegate.BridgeModuleViewDelegate;

public class SDKWebBridge {

    public static final String NAME = "QualerixBridge";

    private BridgeModuleViewDelegate delegate;

    public void setDelegate(BridgeModuleViewDelegate delegate) {
        this.delegate = delegate;
    }

    public BridgeModuleViewDelegate getDelegate() {
        return delegate;
    }

    @JavascriptInterface
    public void showToast(String msg) {
        if (delegate != null) {
            delegate.showToast(msg);
        }
    }

    @JavascriptInterface
    public void setTitle(String title) {
        if (delegate != null) {
            delegate.setTitle(title);
        }
    }

    @JavascriptInterface
    public void showLoading() {
        if (delegate != null) {
            delegate.showBridgeLoading();
        }
    }

    @JavascriptInterface
    public void hideLoading() {
        if (delegate != null) {
            delegate.hideLoading();
        }
    }

    @JavascriptInterface
    public void titleBarVisibility(boolean enable) {
        if (delegate != null) {
            delegate.titleBarVisibility(enable);
        }
    }

    @JavascriptInterface
    public void errorView(boolean enable, String msg) {
        if (delegate != null) {
            delegate.errorView(enable, msg);
        }
    }
}
