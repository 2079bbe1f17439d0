/*
 * Bridges the old web container's nav JavaScript object to an IHyBridBrowserView. Each
 * @JavascriptInterface method hands the page's argument to the view, then completes the page's
 * callback with no value. apiRequest differs: it passes the CompletionHandler itself to the view,
 * which answers when its request ends.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.jsbridge.IHyBridBrowserView;

import wendu.dsbridge.CompletionHandler;

/**
 * The old web container's "nav" object (BaseBrowserActivity): the page's title, top bar and close calls
 * and its cloud requests, handed straight to the screen.
 */
public class NavigatorApi {
    private final IHyBridBrowserView view;

    public NavigatorApi(IHyBridBrowserView view) {
        this.view = view;
    }

    @JavascriptInterface
    public void title(Object object, CompletionHandler<String> handler) {
        view.setTopTitle(object);
        // Completes only after the view call returns, so the page's callback fires once the title
        // has been handed over.
        handler.complete();
    }

    @JavascriptInterface
    public void hideTopBar(Object object, CompletionHandler<String> handler) {
        view.hideTopBar();
        handler.complete();
    }

    @JavascriptInterface
    public void showTopBar(Object object, CompletionHandler<String> handler) {
        view.showTopBar();
        handler.complete();
    }

    @JavascriptInterface
    public void topBarBgColor(Object object, CompletionHandler<String> handler) {
        view.topBarBgColor(object);
        handler.complete();
    }

    @JavascriptInterface
    public void cancelButtonTap(Object object, CompletionHandler<String> handler) {
        // The page's cancel tap asks the view to finish itself rather than finishing an activity
        // here.
        view.startFinish();
        handler.complete();
    }

    @JavascriptInterface
    public void apiRequest(Object object, CompletionHandler<String> handler) {
        // There is no complete() here; the view now holds the handler and must answer the page
        // itself.
        view.apiRequest(object, handler);
    }
}
