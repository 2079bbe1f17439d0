/*
 * Stand-in for the speaker vendor's web SDK (not to be had): the chrome client of a vendor page,
 * which tells the bridge's delegate when the page has fully loaded.
 */
package com.qualerix.mobile.sdk.webkit;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class SDKWebChromeClient extends WebChromeClient {

    private final SDKWebBridge webBridge;

    public SDKWebChromeClient(SDKWebBridge webBridge) {
        this.webBridge = webBridge;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress >= 100) {
            webBridge.hideLoading();
        }
    }
}
