/*
 * Fetches the cloud's common configuration and hands one of its two agreement links to the
 * caller's callback. Presenters pass PRIVACY or SERVICE and then show either the link or the
 * error.
 */
package com.tuya.smart.login.base.presenter;

import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

/**
 * The cloud's privacy policy (type 1) and user agreement (type 2) pages, which the sign-in screens
 * open.
 */
class Agreements {

    static final int PRIVACY = 1;
    static final int SERVICE = 2;

    interface Callback {
        void onUrl(String url);

        void onError(String code, String error);
    }

    static void get(final int type, final Callback callback) {
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean bean) {
                // Any type other than SERVICE gets the privacy link, including values other than
                // PRIVACY.
                callback.onUrl(type == SERVICE ? bean.getServiceAgreement() : bean.getPrivacy());
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });
    }
}
