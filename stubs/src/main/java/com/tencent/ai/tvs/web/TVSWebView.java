/*
 * Stand-in for Tencent TVS (DingDang)'s web view: a frame around a WebView that it keeps in its
 * private field "a", driven by its controller.
 */
package com.tencent.ai.tvs.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class TVSWebView extends FrameLayout {

    private WebView a;
    private TVSWebController controller;

    public TVSWebView(Context context) {
        this(context, null);
    }

    public TVSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        a = new WebView(context);
        addView(a, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new TVSWebController(a);
    }

    public TVSWebController getController() {
        return controller;
    }
}
