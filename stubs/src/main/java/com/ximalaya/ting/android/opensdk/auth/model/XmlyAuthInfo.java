/*
 * Stand-in for Ximalaya's open SDK authorization request: the app key, the redirect address and
 * the extra parameters.
 */
package com.ximalaya.ting.android.opensdk.auth.model;

import android.content.Context;

public class XmlyAuthInfo {

    private final String appKey;
    private final String redirectUrl;
    private final String param;

    public XmlyAuthInfo(Context context, String appKey, String redirectUrl, String param) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.param = param;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getParam() {
        return param;
    }
}
