/*
 * Exposes app information to page JavaScript under the name "appInfo". getAppInfo returns the app
 * info serialized as a JSON string, and appScheme reports the router's URL scheme asynchronously
 * through the completion handler.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.business.bean.Scheme;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.AppInfoUtil;

import wendu.dsbridge.CompletionHandler;

public class AppInfoJSComponent extends JSComponent {

    public AppInfoJSComponent(HybridContext context) {
        super(context);
    }

    @JavascriptInterface
    public String getAppInfo(Object data) {
        // Synchronous bridge call: the JSON string goes straight back to the page as the return
        // value.
        return JSON.toJSONString(AppInfoUtil.genAppInfo(mContext));
    }

    @Override
    public String getName() {
        return "appInfo";
    }

    @JavascriptInterface
    public void appScheme(Object data, CompletionHandler<String> completionHandler) {
        Scheme scheme = new Scheme();
        scheme.data = new Scheme.Data();
        scheme.data.scheme = UrlRouter.getScheme();
        // The reply is a JavaScript expression, not plain JSON: for serialized scheme text S the
        // handler receives "JSON.stringify(S)".
        completionHandler.complete(String.format("JSON.stringify(%s)", JSON.toJSONString(scheme)));
    }

    @JavascriptInterface
    public void handleOpen(Object data, CompletionHandler<String> completionHandler) {
    }

    @JavascriptInterface
    public void handleRedirect(Object data, CompletionHandler<String> completionHandler) {

    }
}
