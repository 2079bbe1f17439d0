package com.syteno.stencil.component.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syteno.stencil.component.webview.jsbridge.CallBackContext;

/**
 * The web view of a hybrid page: scripts on, links kept inside, and the channel through which the
 * app fires events at the page.
 */
public class BrowserHybridWebView extends WebView {

    private final CallBackContext mCallBackContext = new CallBackContext(this);

    @SuppressLint("SetJavaScriptEnabled")
    public BrowserHybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    public CallBackContext getCallBackContext() {
        return mCallBackContext;
    }
}
