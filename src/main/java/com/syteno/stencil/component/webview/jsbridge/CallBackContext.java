package com.syteno.stencil.component.webview.jsbridge;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

/**
 * Fires an event at the page of a web view: a DOM event of that name on the document, whose
 * detail is the data as a string (a page parses JSON data itself).
 */
public class CallBackContext {

    private final WebView mWebView;

    public CallBackContext(WebView webView) {
        mWebView = webView;
    }

    public void fireEvent(String event, String data) {
        fireEvent(mWebView, event, data);
    }

    public static void fireEvent(final WebView webView, String event, String data) {
        final String script = "document.dispatchEvent(new CustomEvent(" + JSON.toJSONString(event)
                + ", {detail: " + JSON.toJSONString(data) + "}))";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
