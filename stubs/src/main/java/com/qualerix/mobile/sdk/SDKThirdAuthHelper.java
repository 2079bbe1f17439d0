/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): its app-server
 * calls for music service authorisations (QQ, WX, XMLY) of the signed-in account, kept by the
 * vendor cloud stand-in: the app registration a sign-in page is opened with, storing the sign-in's
 * result, reading the token back and removing it.
 */
package com.qualerix.mobile.sdk;

import android.text.TextUtils;

import com.qualerix.mobile.cloud.QualerixCloud;
import com.qualerix.mobile.cloud.QualerixException;
import com.qualerix.mobile.lib.entity.bean.auth.ThirdOauthInfoBean;
import com.qualerix.mobile.lib.entity.bean.auth.ThirdOauthToken;
import com.qualerix.mobile.lib.entity.bean.auth.UploadInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.callback.IGetThirdOauthInfoCallback;
import com.qualerix.mobile.lib.xbase.appserver.callback.IGetThirdOauthTokenCallback;
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IUnbindAuthCallback;
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IUploadThirdAuthCallback;

import java.util.UUID;

public class SDKThirdAuthHelper {

    SDKThirdAuthHelper() {
    }

    public void getThirdOauthInfo(String type, String deviceTypeId, IGetThirdOauthInfoCallback callback) {
        SDKCalls.call("getThirdOauthInfo", account -> {
            String[] registration = QualerixCloud.get().appRegistration(type, deviceTypeId);
            String xmlyParam = "XMLY".equals(type) ? "device_type_id=" + deviceTypeId + "&user_id=" + account.userId : "";
            return new ThirdOauthInfoBean(type, registration[0], registration[1], registration[2], xmlyParam);
        }, callback::onGetThirdOauthInfoSucceed, callback::onGetThirdOauthInfoFailed);
    }

    public void getThirdOauthToken(String type, String deviceTypeId, String deviceId, IGetThirdOauthTokenCallback callback) {
        SDKCalls.call("getThirdOauthToken", account -> {
            QualerixCloud.get().appRegistration(type, deviceTypeId);
            QualerixCloud.get().deviceOf(account, deviceId);
            QualerixCloud.Authorization authorization = QualerixCloud.get().authorization(account, type);
            if (authorization == null) {
                throw new QualerixException("AUTH_NOT_EXIST", "No " + type + " authorisation");
            }
            ThirdOauthToken token = new ThirdOauthToken();
            token.access_token = authorization.accessToken;
            token.refresh_token = authorization.refreshToken;
            token.expires_in = authorization.expiresIn;
            token.type = authorization.type;
            token.nickname = authorization.nickname;
            token.head_img_url = null;
            return token;
        }, callback::onGetThirdOauthTokenSucceed, callback::onGetThirdOauthTokenFailed);
    }

    /** Stores a QQ sign-in's result, for the registration that the sign-in page was opened with. */
    public void uploadQQBind(UploadInfoBean info, ThirdOauthInfoBean registration, String deviceTypeId, IUploadThirdAuthCallback callback) {
        SDKCalls.call("uploadQQBind", account -> {
            checkRegistration("QQ", registration, deviceTypeId);
            if (info == null || TextUtils.isEmpty(info.getOpenid()) || TextUtils.isEmpty(info.getAccessToken())) {
                throw new QualerixException("PARAM_ERROR", "The QQ sign-in result is incomplete");
            }
            QualerixCloud.get().authorize(account, "QQ", info.getAccessToken(), "", info.getExpiresIn(), info.getCreateTime(), "");
            return "QQ";
        }, stored -> callback.onSucceed(), callback::onFailed);
    }

    /** Exchanges a WeChat authorisation code for a token and stores it. */
    public void uploadWXBind(String code, String deviceTypeId, ThirdOauthInfoBean registration, IUploadThirdAuthCallback callback) {
        SDKCalls.call("uploadWXBind", account -> {
            checkRegistration("WX", registration, deviceTypeId);
            if (TextUtils.isEmpty(code)) {
                throw new QualerixException("PARAM_ERROR", "The authorisation code is empty");
            }
            QualerixCloud.get().authorize(account, "WX", UUID.randomUUID().toString(), UUID.randomUUID().toString(), "7200",
                    System.currentTimeMillis(), "");
            return "WX";
        }, stored -> callback.onSucceed(), callback::onFailed);
    }

    private static void checkRegistration(String type, ThirdOauthInfoBean registration, String deviceTypeId) throws QualerixException {
        String[] expected = QualerixCloud.get().appRegistration(type, deviceTypeId);
        if (registration == null || !expected[0].equals(registration.getBaseAppId())) {
            throw new QualerixException("PARAM_ERROR", "Not the " + type + " registration of this device type");
        }
    }

    public void unbindThirdAuth(String type, IUnbindAuthCallback callback) {
        SDKCalls.call("unbindThirdAuth", account -> {
            if (QualerixCloud.get().authorization(account, type) == null) {
                throw new QualerixException("AUTH_NOT_EXIST", "No " + type + " authorisation");
            }
            QualerixCloud.get().revoke(account, type);
            return type;
        }, removed -> callback.onSucceed(), callback::onFailed);
    }
}
