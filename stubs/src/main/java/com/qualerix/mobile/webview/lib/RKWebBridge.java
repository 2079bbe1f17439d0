/*
 * Stand-in for the speaker vendor's web SDK (not to be had): the bridge of a vendor page:
 * what the native side answers goes back to the page as a "qualerixbridge" DOM event carrying the
 * answer.
 */
package com.qualerix.mobile.webview.lib;

import android.webkit.WebView;

public class RKWebBridge {

    private final WebView webView;

    public RKWebBridge(WebView webView) {
        this.webView = webView;
    }

    public void nativeToJS(String eventString) {
        String js = "window.dispatchEvent(new CustomEvent('qualerixbridge', {detail: " + eventString + "}));";
        webView.post(() -> webView.evaluateJavascript(js, null));
    }
}
