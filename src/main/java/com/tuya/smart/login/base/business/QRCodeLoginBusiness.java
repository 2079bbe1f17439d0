/*
 * Wraps three QR-token requests. Each is sent asynchronously as API version 1.0 through the
 * Business base class, and the result goes to the caller's listener. getQRToken creates a token
 * without needing a session, and qrTokenLogin posts a token with the session required.
 * tokenUserGet posts a token without a session and parses the reply as a User.
 */
package com.tuya.smart.login.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.user.bean.User;

public class QRCodeLoginBusiness extends Business {

    private String API_QR_TOKEN_CREATE = "tuya.m.user.qr.token.create";
    private String API_QR_TOKEN_LOGIN = "tuya.m.user.qr.token.login";
    private String API_QR_TOKEN_USER_GET = "tuya.m.user.qr.token.user.get";

    public void getQRToken(ResultListener<String> listener) {
        ApiParams mApiParams = new ApiParams(API_QR_TOKEN_CREATE, "1.0");
        mApiParams.setSessionRequire(false);
        asyncRequest(mApiParams, String.class, listener);
    }

    public void qrTokenLogin(String token, ResultListener<String> listener) {
        ApiParams mApiParams = new ApiParams(API_QR_TOKEN_LOGIN, "1.0");
        mApiParams.setSessionRequire(true);
        mApiParams.putPostData("token", token);
        asyncRequest(mApiParams, String.class, listener);
    }

    public void tokenUserGet(String token, ResultListener<User> listener) {
        ApiParams mApiParams = new ApiParams(API_QR_TOKEN_USER_GET, "1.0");
        mApiParams.setSessionRequire(false);
        mApiParams.putPostData("token", token);
        asyncRequest(mApiParams, User.class, listener);
    }

}
