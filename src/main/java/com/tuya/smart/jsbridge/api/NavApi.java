/*
 * Navigation and top-bar calls from page script, each forwarding a fixed message code and the
 * script's argument to the inherited result method. Every method except setRightUrlButton then
 * completes its handler with no value. The script therefore learns that the request was passed on,
 * not that it was carried out.
 */
package com.tuya.smart.jsbridge.api;

import android.webkit.JavascriptInterface;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;

import wendu.dsbridge.CompletionHandler;

public class NavApi extends BaseApi {
    private static final String TAG = "NavApi";
    /**
     * Message codes 11 to 19 tag which call produced a message; AlbumApi uses 31 and 32, so codes
     * in these APIs do not overlap.
     */
    public static final int WHAT_MSG_TITLE = 11;

    public static final int WHAT_MSG_CANCEL_BUTTON_TAP = 12;
    public static final int WHAT_MSG_API_REQUEST = 13;

    public static final int WHAT_MSG_HIDE_TOP_BAR = 14;
    public static final int WHAT_MSG_SHOW_TOP_BAR = 15;
    public static final int WHAT_MSG_TOP_BAR_BG_COLOR = 16;

    public static final int WHAT_MSG_SET_RIGHT_URL_BTN = 17;

    public static final int WHAT_MSG_GO_TO_ROUTER = 18;

    public static final int WHAT_MSG_BACK_TO_PAGE = 19;


    public NavApi(SafeHandler handler) {
        super(handler);
    }

    /**
     * set webview title
     */
    @JavascriptInterface
    public void title(Object object, CompletionHandler<String> handler) {
        // Logs the raw script argument before forwarding it; the top-bar calls below log the same
        // way.
        L.d(TAG, "handleOpen " + object);
        result(WHAT_MSG_TITLE, object);
        handler.complete();
    }


    @JavascriptInterface
    public void cancelButtonTap(Object object, CompletionHandler<String> handler) {
        result(WHAT_MSG_CANCEL_BUTTON_TAP, object);
        handler.complete();
    }

    @JavascriptInterface
    public void hideTopBar(Object object, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + object);
        result(WHAT_MSG_HIDE_TOP_BAR, object);
        handler.complete();
    }

    @JavascriptInterface
    public void showTopBar(Object object, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + object);
        result(WHAT_MSG_SHOW_TOP_BAR, object);
        handler.complete();
    }

    @JavascriptInterface
    public void topBarBgColor(Object object, CompletionHandler<String> handler) {
        L.d(TAG, "handleOpen " + object);
        result(WHAT_MSG_TOP_BAR_BG_COLOR, object);
        handler.complete();
    }

    /**
     * Takes no completion handler, so the script gets no reply from this call.
     */
    @JavascriptInterface
    public void setRightUrlButton(Object object) {
        result(WHAT_MSG_SET_RIGHT_URL_BTN, object);
    }

    @JavascriptInterface
    public void gotoRouter(Object object, CompletionHandler<String> handler) {
        result(WHAT_MSG_GO_TO_ROUTER, object);
        handler.complete();
    }

    @JavascriptInterface
    public void backToPage(Object object, CompletionHandler<String> handler) {
        result(WHAT_MSG_BACK_TO_PAGE, object);
        handler.complete();
    }
}
