/*
 * Drives the password sign-in screen. It seeds the view with the device's country from
 * CountrySelect, keeps that country current through the setters or the country list's result, and
 * uses its code in the sign-in call. A successful sign-in records the account type in preferences
 * and continues through LoginHomeHelper. Agreement links are fetched through Agreements and opened
 * by the URL router with a title.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.PreferencesUtil;

/**
 * Sign-in by account and password: the country of a phone account, the sign-in itself (its
 * refusal goes to the view as result 16), and the agreements' pages.
 */
public class LoginPresenter {

    public static final int MSG_LOGIN_FAILURE = 16;

    private final Context mContext;
    private final ILoginView mView;
    private final CountrySelect country;

    public LoginPresenter(Context context, ILoginView view) {
        mContext = context;
        mView = view;
        country = new CountrySelect(context);
        // The last flag is true only for this initial country; onActivityResult passes false after
        // a pick.
        mView.setCountry(country.countryName, country.countryCode, "", true);
        mView.initCountryForSocialLogin();
    }

    /**
     * These setters let the view change the country directly, without the country list. The next
     * login call uses whatever code was set last.
     */
    public void setmCountryCode(String countryCode) {
        country.countryCode = countryCode;
    }

    public void setmCountryName(String countryName) {
        country.countryName = countryName;
    }

    /** type 0: a phone number, 1: an e-mail address. */
    public void login(String userName, String password, final int type) {
        mView.showLoginLoading();
        TuyaHomeSdk.getUserInstance().loginWithPassword(country.countryCode, userName, password, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                mView.hideLoginLoading();
                // Saves the caller's type under login_from (0 phone, 1 e-mail) before
                // LoginHomeHelper takes over.
                PreferencesUtil.set("login_from", type);
                LoginHomeHelper.login(mContext);
            }

            @Override
            public void onError(String code, String error) {
                mView.hideLoginLoading();
                // Loading is hidden on both paths. The server's code and message travel to the
                // view inside a Result.
                mView.modelResult(MSG_LOGIN_FAILURE, new Result(code, error));
            }
        });
    }

    public void selectCountry() {
        CountrySelect.open(mContext, country.countryCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the country list's request, with RESULT_OK and data, changes the country. Any other
        // result leaves the country and the view as they are.
        if (country.onActivityResult(requestCode, resultCode, data)) {
            mView.setCountry(country.countryName, country.countryCode, "", false);
        }
    }

    public void getPrivacyAgreement(String countryCode) {
        openAgreement(Agreements.PRIVACY, R.string.privacy);
    }

    public void getServiceAgreement(String countryCode) {
        openAgreement(Agreements.SERVICE, R.string.service_agreement);
    }

    private void openAgreement(int type, final int title) {
        mView.showLoading();
        Agreements.get(type, new Agreements.Callback() {
            @Override
            public void onUrl(String url) {
                mView.hideLoading();
                Bundle bundle = new Bundle();
                // The title text comes from the resource the caller picked, for example
                // R.string.privacy for the privacy page. Login false is passed along to the opened
                // page.
                bundle.putString("Title", mContext.getString(title));
                bundle.putBoolean("Login", false);
                UrlRouter.execute(mContext, url, bundle);
            }

            @Override
            public void onError(String code, String error) {
                mView.hideLoading();
                // On failure only a toast with the server's message appears, and no page opens.
                ToastUtil.shortToast(mContext, error);
            }
        });
    }
}
