/*
 * On each page start, decides whether a DWebView exposes a NestedPopPlugin object to page script
 * under the name plugin.popup. It also removes three legacy JavaScript interface names.
 */
package com.tuya.smart.jsbridge.uikit.nestedwebview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tuya.smart.jsbridge.uikit.nestedwebview.plugin.NestedPopPlugin;
import com.tuya.smart.jsbridge.utils.Constants;
import com.syteno.stencil.app.GlobalConfig;

import wendu.dsbridge.DWebView;

public class NestedWebViewClient extends WebViewClient {

    private NestedContextWrap mContextWrap;

    public NestedWebViewClient(NestedContextWrap contextWrap) {
        super();
        mContextWrap = contextWrap;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();

        // Any exception from removing these names is ignored, so the popup check below still runs.
        try {
            view.removeJavascriptInterface("searchBoxJavaBridge_");
            view.removeJavascriptInterface("accessibility");
            view.removeJavascriptInterface("accessibilityTraversal");
        } catch(Exception e) {

        }

        // 测试版 || 正式三产白名单
        boolean isAuth = GlobalConfig.DEBUG || (Constants.containsWhiteList(host) && "https".equals(uri.getScheme()));
        // The plugin is added only in a DEBUG build, or when the host is on the white list and the
        // scheme is https. Otherwise it is removed, so navigating to an unlisted or http page
        // drops it. Example: a listed host over http loses it outside DEBUG. A WebView that is not
        // a DWebView is left untouched.
        if(isAuth && view instanceof DWebView) {
            ((DWebView)view).addJavascriptObject(new NestedPopPlugin(mContextWrap), "plugin.popup");
        } else if(view instanceof DWebView) {
            ((DWebView)view).removeJavascriptObject("plugin.popup");
        }
    }
}
