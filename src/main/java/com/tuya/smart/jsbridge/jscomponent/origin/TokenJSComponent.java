/*
 * Provides page JavaScript with a token under the name "token" through a business object. The
 * object is created on the first request and then reused, and it is destroyed when the host is
 * destroyed. The component registers for lifecycle events when it is built so that this cleanup
 * runs.
 */
package com.tuya.smart.jsbridge.jscomponent.origin;

import android.webkit.JavascriptInterface;

import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.jscomponent.util.TokenUtil;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import wendu.dsbridge.CompletionHandler;

public class TokenJSComponent extends JSComponent implements LifecycleEventListener {

    /**
     * Null until the first getToken call; shared by later requests and released in onHostDestroy.
     */
    BrowserBusiness browserBusiness;

    public TokenJSComponent(HybridContext context) {
        super(context);
        mContext.addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostStop() {

    }

    @Override
    public void onHostDestroy() {
        // Guarded because the host may be destroyed before any token was ever requested.
        if (browserBusiness != null) {
            browserBusiness.onDestroy();
        }
    }

    @Override
    public String getName() {
        return "token";
    }

    @JavascriptInterface
    public void getToken(Object data, final CompletionHandler<Object> completionHandler) {
        if (browserBusiness == null) {
            browserBusiness = new BrowserBusiness();
        }
        // The completion handler is passed through, so the token helper decides what the page
        // receives.
        TokenUtil.requestToken(browserBusiness, completionHandler, true);
    }


}
