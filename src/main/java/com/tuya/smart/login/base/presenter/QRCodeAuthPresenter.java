/*
 * Sends the scanned token to the QR login business and tells the view whether the confirmation
 * succeeded. On failure it also passes the server's error message.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.login.base.business.QRCodeLoginBusiness;
import com.tuya.smart.login.base.view.IQRCodeAuthView;

/**
 * Confirms, for the signed-in account, the QR code that another device shows to sign in.
 */
public class QRCodeAuthPresenter {

    private final IQRCodeAuthView mView;
    /**
     * One business object is created with the presenter and used for every confirmation it sends.
     */
    private final QRCodeLoginBusiness business = new QRCodeLoginBusiness();

    public QRCodeAuthPresenter(Context context, IQRCodeAuthView view) {
        mView = view;
    }

    public void qrCodeAuthLogin(String token) {
        business.qrTokenLogin(token, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                // Only the response's error message reaches the view; the result string and API
                // name are not used.
                mView.loginFailure(bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                mView.loginSuccess();
            }
        });
    }
}
