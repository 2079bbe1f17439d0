/*
 * Extends the web view activity so that the fragment's URL interceptor hands each URL to
 * routeExecute, which subclasses override.
 */
package com.tuya.smart.jsbridge;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.tuya.smart.jsbridge.base.URLInterceptor;
import com.tuya.smart.jsbridge.base.webview.WebViewActivity;

public class BaseHyBridBrowserActivity extends WebViewActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWebViewFragment().setUrlInterceptor(new URLInterceptor() {
            @Override
            public boolean routeExecute(String url) {
                return BaseHyBridBrowserActivity.this.routeExecute(url);
            }
        });
    }

    /**
     * Return true to claim a URL; this base version claims none.
     */
    protected boolean routeExecute(String url) {
        return false;
    }

}
