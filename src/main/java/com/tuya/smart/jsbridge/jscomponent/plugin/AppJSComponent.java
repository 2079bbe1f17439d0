/*
 * Exposes app information to page scripts: getInfo returns the data AppInfoUtil builds from the
 * hybrid context, and getScheme returns the scheme reported by UrlRouter, each wrapped in a
 * successful ResponseData.
 */
package com.tuya.smart.jsbridge.jscomponent.plugin;

import android.webkit.JavascriptInterface;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.jsbridge.utils.AppInfoUtil;

/**
 * App信息在这里进行暴露。
 */
public class AppJSComponent extends JSComponent {

    public AppJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    /**
     * Always reports success; the argument sent by the page is ignored, as it is in getScheme.
     */
    @JavascriptInterface
    public ResponseData getInfo(Object object) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        responseData.setData(AppInfoUtil.genAppInfo(mContext));
        return responseData;
    }

    @JavascriptInterface
    public ResponseData getScheme(Object object) {
        ResponseData responseData = new ResponseData();
        responseData.setSuccess(true);
        responseData.setData(UrlRouter.getScheme());
        return responseData;
    }

    @Override
    public String getName() {
        return "plugin.app";
    }


}
