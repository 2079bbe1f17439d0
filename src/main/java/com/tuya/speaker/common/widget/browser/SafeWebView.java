package com.tuya.speaker.common.widget.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView without the JavaScript interfaces that older system WebViews add on their own, so a
 * page can reach no Java object that the app did not hand it.
 */
public class SafeWebView extends WebView {

    public SafeWebView(Context context) {
        super(context);
        removeSystemInterfaces();
    }

    public SafeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        removeSystemInterfaces();
    }

    private void removeSystemInterfaces() {
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
    }
}
