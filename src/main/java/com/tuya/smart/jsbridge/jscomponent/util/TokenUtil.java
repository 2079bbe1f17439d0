/*
 * Fetches the web token through BrowserBusiness and answers the page with SuccessUtil or
 * InvalidUtil. Depending on the complete flag, it either completes the call or sends one progress
 * answer. checkTokenValidated separately decides whether the token saved in secure preferences is
 * still fresh. That token is stored under WEB_TOKEN_KEY, and its save time in milliseconds under a
 * key equal to the token string itself.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.utils.SecuritySharePreferencesUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.utils.TokenLoader;

import wendu.dsbridge.CompletionHandler;

/**
 * The web token: fetched for the page, and kept for a while after it was saved.
 */
public class TokenUtil {

    /**
     * How long a saved web token is used before a new one is fetched (guess: the cloud's tokens
     * live longer).
     */
    public static final long TOKEN_VALID_MILLIS = 30 * 60 * 1000L;

    public static boolean checkTokenValidated(SecuritySharePreferencesUtil sp) {
        // The empty default stands for "no token saved", which is never treated as valid.
        String token = sp.getStringValue(TokenLoader.WEB_TOKEN_KEY, "");
        if (TextUtils.isEmpty(token)) {
            return false;
        }
        // A missing save time defaults to 0, which makes the age huge and the token stale. For
        // example, a token saved at 1,000,000 ms is still valid at 2,799,999 ms (age 1,799,999).
        // At 2,800,000 ms the age equals 1,800,000, which is not less than the limit, so it fails.
        long savedAt = sp.getLongValue(token, 0);
        return System.currentTimeMillis() - savedAt < TOKEN_VALID_MILLIS;
    }

    /**
     * Answers the page with {token} or the server's refusal.
     */
    public static void requestToken(BrowserBusiness business, final CompletionHandler handler, final boolean complete) {
        business.getToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                ErrorResponseData error = new ErrorResponseData();
                // The server's own error message is passed on under REQUEST_SERVER_FAIL.
                error.setErrorMsg(bizResponse.getErrorMsg());
                InvalidUtil.invalidate(error, ErrorResponseData.REQUEST_SERVER_FAIL, handler, complete);
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                // A success with no result, or with no token string in it, is answered as
                // REQUEST_SERVER_FAIL with no message.
                String token = bizResult == null ? null : bizResult.getString("token");
                if (token == null) {
                    InvalidUtil.invalidate(new ErrorResponseData(), ErrorResponseData.REQUEST_SERVER_FAIL, handler, complete);
                    return;
                }
                // Only the token goes back to the page, in a new object, not the whole server
                // result.
                JSONObject data = new JSONObject();
                data.put("token", token);
                SuccessUtil.success(new ResponseData(), data, handler, complete);
            }
        });
    }
}
