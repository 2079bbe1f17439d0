/*
 * Seeds a CountrySelect from the device but shows it only when initCountryInfo is called. Code
 * requests and agreement lookups report to the view unless onDestroy has run. onActivityResult
 * handles two kinds of answer: the country list's pick and the data-region screen's chosen server.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.DataAreaSelectActivity;
import com.tuya.smart.login.base.view.IRegisterView;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Registration's account step: the country, a code for the new account (sent: 12, refused: 13),
 * the data region chosen on the region screen, and the agreements' pages.
 */
public class RegisterPresenter {

    public static final int MSG_CODE_SENT = 12;
    public static final int MSG_CODE_FAILURE = 13;

    private final Context mContext;
    private final IRegisterView mView;
    private final CountrySelect country;
    private boolean destroyed;

    public RegisterPresenter(Context context, IRegisterView view) {
        mContext = context;
        mView = view;
        // Unlike the sign-in presenters, this constructor does not touch the view; initCountryInfo
        // does that.
        country = new CountrySelect(context);
    }

    public void initCountryInfo() {
        mView.setCountryInfo(country.countryName, country.countryCode, "", false);
    }

    public void mobileCodeGet(String countryCode, String phone, String region, int type) {
        // Phone and e-mail send the same SDK request. Only the account text differs, and the
        // caller's type is passed through unchanged.
        codeGet(countryCode, phone, type);
    }

    public void emailCodeGet(String countryCode, String email, String region, int type) {
        codeGet(countryCode, email, type);
    }

    private void codeGet(String countryCode, String account, int type) {
        TuyaHomeSdk.getUserInstance().sendVerifyCode(countryCode, account, type, new IResultCallback() {
            @Override
            public void onSuccess() {
                if (!destroyed) {
                    mView.modelResult(MSG_CODE_SENT, new Result());
                }
            }

            @Override
            public void onError(String code, String error) {
                if (!destroyed) {
                    mView.modelResult(MSG_CODE_FAILURE, new Result(code, error));
                }
            }
        });
    }

    public void getPrivacy() {
        openAgreement(Agreements.PRIVACY);
    }

    public void getService() {
        openAgreement(Agreements.SERVICE);
    }

    private void openAgreement(final int type) {
        Agreements.get(type, new Agreements.Callback() {
            @Override
            public void onUrl(String url) {
                if (!destroyed) {
                    // Success carries an empty error and the link; failure carries the message and
                    // a null link. The type tells the view which agreement the answer is for.
                    mView.onServiceResult(true, "", url, type);
                }
            }

            @Override
            public void onError(String code, String error) {
                if (!destroyed) {
                    mView.onServiceResult(false, error, null, type);
                }
            }
        });
    }

    public void selectCountry() {
        // The list opens with the code the view currently shows, not this presenter's stored
        // country.
        CountrySelect.open(mContext, mView.getCountryCode());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (country.onActivityResult(requestCode, resultCode, data)) {
            mView.setCountryInfo(country.countryName, country.countryCode, "", false);
        } else if (resultCode == DataAreaSelectActivity.RESULT_DATA_AREA_SELECTED && data != null) {
            mView.showRegin((Region.Server) data.getSerializableExtra("server"));
        }
    }

    public void onDestroy() {
        destroyed = true;
    }
}
