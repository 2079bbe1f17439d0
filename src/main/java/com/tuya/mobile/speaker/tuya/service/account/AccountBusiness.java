/*
 * Sends three named API calls through Business.asyncRequest. Each is built as an ApiParams with
 * version "1.0", and the response is handed to the caller's listener as a String or Boolean. The
 * two agreement fetches run without a session; the nickname update requires one.
 */
package com.tuya.mobile.speaker.tuya.service.account;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class AccountBusiness extends Business {

    private static final String API_USER_UPDATE_NICKNAME = "tuya.m.user.update";

    // app 公共通行配置获取
    private static final String API_COMMON_CONFIG = "tuya.m.app.build.common.get";

    // 获取服务协议
    private static final String GET_SERVICE_AGREEMENT = "tuya.m.app.build.common.service.get";

    // 获取隐私政策
    public void getNetPrivate(final ResultListener<String> resultListener) {
        // Requests the common-config API and passes the raw response string to the listener for
        // the caller to parse.
        ApiParams apiParams = new ApiParams(API_COMMON_CONFIG, "1.0");
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, String.class, resultListener);
    }
    // 获取服务协议
    public void getServiceAgreement(final ResultListener<String> resultListener) {
        ApiParams apiParams = new ApiParams(GET_SERVICE_AGREEMENT, "1.0");
        apiParams.setSessionRequire(false);
        asyncRequest(apiParams, String.class, resultListener);
    }

    // 修改昵称
    public void reNickName(final String nickName, final ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams(API_USER_UPDATE_NICKNAME, "1.0");
        apiParams.setSessionRequire(true);
        // The name is sent as post field "nickname", and the server's reply is delivered as a
        // Boolean.
        apiParams.putPostData("nickname", nickName);
        asyncRequest(apiParams, Boolean.class, resultListener);
    }
}
