/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the app registration for a music service.
 */
package com.qualerix.mobile.lib.xbase.appserver.callback;

import com.qualerix.mobile.lib.entity.bean.auth.ThirdOauthInfoBean;

public interface IGetThirdOauthInfoCallback {
    void onGetThirdOauthInfoSucceed(ThirdOauthInfoBean thirdOauthInfoBean);

    void onGetThirdOauthInfoFailed(String errorCode, String errorMsg);
}
