/*
 * Holds the country, seeded from the device and updated from the country list. It sends the phone
 * number and code that the view holds to the user SDK. The result helper maps a plain success or
 * failure onto a pair of message numbers, so subclasses such as BindCellPhonePresenter can swap
 * the SDK calls and keep the same reporting.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Sign-in by a code sent to a phone number: the code (sent: 12, refused: 13) and the sign-in
 * (signed in: 15, refused: 16), in the view's country.
 */
public class LoginWithPhonePresenter {

    public static final int MSG_CODE_SENT = 12;
    public static final int MSG_CODE_FAILURE = 13;
    public static final int MSG_LOGIN_SUCCESS = 15;
    public static final int MSG_LOGIN_FAILURE = 16;

    /**
     * These fields are protected so subclasses share the same context, view and country.
     */
    protected final Context mContext;
    protected final ILoginWithPhoneView mView;
    protected final CountrySelect country;

    public LoginWithPhonePresenter(Context context, ILoginWithPhoneView view) {
        mContext = context;
        mView = view;
        country = new CountrySelect(context);
        mView.setCountry(country.countryName, country.countryCode, true);
    }

    /**
     * Success sends an empty Result, and failure sends one carrying the server's code and message.
     * For example, result(12, 13) reports a sent code as 12 and a refusal as 13.
     */
    protected IResultCallback result(final int success, final int failure) {
        return new IResultCallback() {
            @Override
            public void onSuccess() {
                mView.modelResult(success, new Result());
            }

            @Override
            public void onError(String code, String error) {
                mView.modelResult(failure, new Result(code, error));
            }
        };
    }

    public void getValidateCode() {
        // Passes the fixed type 2 for the code. The phone number is read from the view at call
        // time and not cached.
        TuyaHomeSdk.getUserInstance().sendVerifyCode(country.countryCode, mView.getPhone(), 2, result(MSG_CODE_SENT, MSG_CODE_FAILURE));
    }

    public void login() {
        TuyaHomeSdk.getUserInstance().loginWithVerifyCode(country.countryCode, mView.getPhone(), mView.getValidateCode(), new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                // The view hears 15 first, then LoginHomeHelper moves on from the sign-in screens.
                mView.modelResult(MSG_LOGIN_SUCCESS, new Result());
                LoginHomeHelper.login(mContext);
            }

            @Override
            public void onError(String code, String error) {
                mView.modelResult(MSG_LOGIN_FAILURE, new Result(code, error));
            }
        });
    }

    public void selectCountry() {
        CountrySelect.open(mContext, country.countryCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or another request code leaves the country and the view unchanged.
        if (country.onActivityResult(requestCode, resultCode, data)) {
            mView.setCountry(country.countryName, country.countryCode, false);
        }
    }
}
