/*
 * Stand-in for the speaker vendor's web SDK (not to be had): what a page, through the web bridge,
 * asks of the native screen around it.
 */
package com.qualerix.mobile.webview.lib.delegate;

import com.qualerix.mobile.webview.lib.bean.TitleBarButton;

public interface BridgeModuleViewDelegate {

    void showToast(String msg);

    void setTitle(String title);

    void setTitleBarRights(TitleBarButton[] titleBarButtons);

    void setTitleBarRightDotState(boolean enable);

    void setTitleBarStyle(String style);

    void titleBarVisibility(boolean enable);

    void showBridgeLoading();

    void hideLoading();

    void errorView(boolean enable, String msg);
}
