/*
 * Sends two requests, each at version "1.0", without needing a session and posting the country
 * code. asyncRequest parses the answer into a String for the agreement and into a CommonConfigBean
 * for the common pages, then hands it to the listener.
 */
package com.tuya.smart.login.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.login.base.bean.CommonConfigBean;

/**
 * The sign-in pages' cloud calls: the user agreement's page and the common pages of a country.
 */
public class LoginBusiness extends Business {

    private static final String API_SERVICE_AGREEMENT = "tuya.m.app.agreement.service";
    private static final String API_COMMON_CONFIG = "tuya.m.app.agreement.common";

    public void getServiceAgreement(String countryCode, ResultListener<String> listener) {
        ApiParams params = new ApiParams(API_SERVICE_AGREEMENT, "1.0");
        // These pages are reached before signing in, so the request is sent without a session.
        params.setSessionRequire(false);
        params.putPostData("countryCode", countryCode);
        asyncRequest(params, String.class, listener);
    }

    public void getNetPrivate(String countryCode, ResultListener<CommonConfigBean> listener) {
        ApiParams params = new ApiParams(API_COMMON_CONFIG, "1.0");
        params.setSessionRequire(false);
        params.putPostData("countryCode", countryCode);
        asyncRequest(params, CommonConfigBean.class, listener);
    }
}
