/*
 * Stand-in for Tencent TVS (DingDang)'s web controller: loads pages (a preset path under the
 * service's host) in the web view, tells the UI listener of page events, and keeps the device and
 * the business listener that the pages' service messages would reach.
 */
package com.tencent.ai.tvs.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;

import org.json.JSONObject;

/**
 * Wraps a WebView with JavaScript turned on and forwards page start, page finish, main-frame load
 * errors, progress and titles to the UI listener whenever one is set; that listener also decides
 * URL overrides, and with none set every URL loads in place. A preset path is loaded under a fixed
 * host, with the device's product id and serial number added as query parameters only after
 * setDeviceInfo has been called. onDestroy drops both listeners before destroying the view.
 */
public class TVSWebController {

    private static final String PRESET_HOST = "https://tvs.example/";

    public interface UIEventListener {
        void onLoadStarted(String url);

        void onLoadProgress(int progress);

        void onLoadFinished(String url);

        void onLoadError();

        void onReceiveTitle(String title);

        boolean shouldOverrideUrlLoading(String url);

        void requireUISettings(String settings);
    }

    public interface BusinessEventListener {
        void onReceiveProxyData(JSONObject data);

        void onLoginResult(ELoginPlatform platform, int errorCode);

        void onTokenRefreshResult(ELoginPlatform platform, int errorCode);

        void requireCloseWebView();

        void onPickFile(Intent fileChooser);
    }

    private final WebView webView;
    private UIEventListener uiEventListener;
    private BusinessEventListener businessEventListener;
    private TVSDevice device;

    TVSWebController(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return uiEventListener != null && uiEventListener.shouldOverrideUrlLoading(request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (uiEventListener != null) {
                    uiEventListener.onLoadStarted(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (uiEventListener != null) {
                    uiEventListener.onLoadFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (uiEventListener != null && request.isForMainFrame()) {
                    uiEventListener.onLoadError();
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (uiEventListener != null) {
                    uiEventListener.onLoadProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (uiEventListener != null) {
                    uiEventListener.onReceiveTitle(title);
                }
            }
        });
    }

    public void setEnableDebugFlag(boolean enable) {
        WebView.setWebContentsDebuggingEnabled(enable);
    }

    public void setDeviceInfo(TVSDevice device) {
        this.device = device;
    }

    public void setUIEventListener(UIEventListener listener) {
        uiEventListener = listener;
    }

    public void setBusinessEventListener(BusinessEventListener listener) {
        businessEventListener = listener;
    }

    public void loadURL(String url) {
        webView.loadUrl(url);
    }

    public void loadPresetURLByPath(String path) {
        String url = PRESET_HOST + path;
        if (device != null) {
            url += "?productId=" + device.productID + "&dsn=" + device.dsn;
        }
        loadURL(url);
    }

    public void reload() {
        webView.reload();
    }

    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onPickFileResult(int resultCode, Intent data) {
    }

    public void onDestroy() {
        businessEventListener = null;
        uiEventListener = null;
        webView.destroy();
    }
}
