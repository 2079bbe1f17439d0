/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the account's token for a music service.
 */
package com.qualerix.mobile.lib.xbase.appserver.callback;

import com.qualerix.mobile.lib.entity.bean.auth.ThirdOauthToken;

public interface IGetThirdOauthTokenCallback {
    void onGetThirdOauthTokenSucceed(ThirdOauthToken thirdAuthToken);

    void onGetThirdOauthTokenFailed(String errorCode, String errorMsg);
}
