/*
 * Keeps the chosen country in a CountrySelect and sends code requests through the SDK's user
 * instance. Each answer ends the view's loading state and either moves on to the code page or
 * reports result 13. After onDestroy sets its flag, any later answer is dropped, so the view is
 * not touched once the page has ended. Country changes arrive through onActivityResult or the two
 * setters.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Intent;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.view.IAccountInputView;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * The account step of sign-in by code (mode 2), of a password reset (mode 3) and of binding a
 * phone number: it asks the cloud for a code to the account; a refusal goes to the view as
 * result 13.
 */
public class AccountInputPresenter {

    public static final int MSG_CODE_FAILURE = 13;

    private final Activity mActivity;
    private final IAccountInputView mView;
    private final CountrySelect country;
    private boolean destroyed;

    public AccountInputPresenter(Activity activity, IAccountInputView view, String countryCode, String countryName) {
        mActivity = activity;
        mView = view;
        country = new CountrySelect(activity);
        // Both code and name must be given to override the default. Otherwise the default country
        // is shown at once, with true as the last argument, and a lone code or name is ignored.
        if (countryCode != null && countryName != null) {
            country.countryCode = countryCode;
            country.countryName = countryName;
        } else {
            mView.setCountryInfo(country.countryName, country.countryCode, "", true);
        }
    }

    public AccountInputPresenter(Activity activity, IAccountInputView view) {
        this(activity, view, null, null);
    }

    public void mobileCodeGet(String countryCode, String phone, int mode) {
        // Phone and email requests take the same path, and mode goes to the SDK unchanged as the
        // code type.
        codeGet(countryCode, phone, mode);
    }

    public void emailCodeGet(String countryCode, String email, int mode) {
        codeGet(countryCode, email, mode);
    }

    private void codeGet(String countryCode, String account, int mode) {
        TuyaHomeSdk.getUserInstance().sendVerifyCode(countryCode, account, mode, codeSent());
    }

    /** A code to the phone number that the signed-in account is to be bound to. */
    public void sendBindVerifyCode(String countryCode, String phone) {
        // Only the bind request turns the loading state on in this class; the shared callback
        // turns it off for every request.
        mView.btnLoading(true);
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(countryCode, phone, codeSent());
    }

    private IResultCallback codeSent() {
        return new IResultCallback() {
            @Override
            public void onSuccess() {
                if (destroyed) {
                    return;
                }
                mView.btnLoading(false);
                mView.gotoVertifyCodeActivity();
            }

            @Override
            public void onError(String code, String error) {
                if (destroyed) {
                    return;
                }
                mView.btnLoading(false);
                mView.modelResult(MSG_CODE_FAILURE, new Result(code, error));
            }
        };
    }

    public void setmCountryCode(String countryCode) {
        country.countryCode = countryCode;
    }

    public void setmCountryName(String countryName) {
        country.countryName = countryName;
    }

    public void selectCountry() {
        // The picker opens on the code the view currently shows, not on this class's stored one.
        CountrySelect.open(mActivity, mView.getCountryCode());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result that CountrySelect accepts updates the view, this time with false as the
        // last argument.
        if (country.onActivityResult(requestCode, resultCode, data)) {
            mView.setCountryInfo(country.countryName, country.countryCode, "", false);
        }
    }

    public void onDestroy() {
        // Never cleared here, so answers stay dropped for the rest of this presenter's life.
        destroyed = true;
    }
}
