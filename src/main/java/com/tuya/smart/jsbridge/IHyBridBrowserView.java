/*
 * Screen actions a web page can request: title, top bar, closing and API calls answered through a
 * handler.
 */
package com.tuya.smart.jsbridge;

import wendu.dsbridge.CompletionHandler;

public interface IHyBridBrowserView {

    void setTopTitle(Object obj);

    void hideTopBar();

    void showTopBar();

    void topBarBgColor(Object obj);

    void startFinish();

    void apiRequest(Object object, CompletionHandler<String> handler);

}
