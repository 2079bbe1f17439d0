package com.tuya.speaker.common.widget.browser;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings every in-app web page gets: JavaScript and DOM storage on, no access to local
 * files, no mixed content.
 */
public class WebViewManager {

    public static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
