/*
 * Enables JavaScript and DOM storage and exposes one bridge object to page scripts, registered
 * once at construction. The screen attaches its delegate later through setDelegate; the bridge
 * stays the same object, so calls reach whichever delegate was set last.
 */
package com.tuya.speaker.discovery.webkit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.qualerix.mobile.sdk.webkit.SDKWebBridge;
import com.qualerix.mobile.webview.lib.delegate.BridgeModuleViewDelegate;

/**
 * The web view of the vendor's skill-store pages: JavaScript on, with the vendor's bridge, whose
 * calls go to the screen's delegate.
 */
public class NestedSDKWebView extends WebView {

    private final SDKWebBridge webBridge = new SDKWebBridge();

    public NestedSDKWebView(Context context) {
        this(context, null);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public NestedSDKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        // This is registered under the bridge's own NAME constant, the name page scripts must use
        // to reach it.
        addJavascriptInterface(webBridge, SDKWebBridge.NAME);
    }

    public void setDelegate(BridgeModuleViewDelegate delegate) {
        // This only swaps the bridge's delegate and does not register the interface again.
        webBridge.setDelegate(delegate);
    }

    public SDKWebBridge getWebBridge() {
        return webBridge;
    }
}
