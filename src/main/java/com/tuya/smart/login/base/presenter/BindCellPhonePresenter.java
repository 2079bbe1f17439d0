/*
 * Reuses the phone sign-in flow for binding: the inherited country and view supply the number, and
 * the inherited result helper turns each outcome into a view message.
 */
package com.tuya.smart.login.base.presenter;

import android.content.Context;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.view.ILoginWithPhoneView;

/**
 * Binding a phone number to the signed-in account: the code (sent: 12, refused: 13) and the
 * binding (bound: 1111, refused: 1112).
 */
public class BindCellPhonePresenter extends LoginWithPhonePresenter {

    public static final int MSG_BIND_SUCCESS = 1111;
    public static final int MSG_BIND_FAILURE = 1112;

    public BindCellPhonePresenter(Context context, ILoginWithPhoneView view) {
        super(context, view);
    }

    @Override
    public void getValidateCode() {
        // Asks for a binding code rather than a sign-in code. Success and refusal still reach the
        // view as 12 and 13, as in the parent class.
        TuyaHomeSdk.getUserInstance().sendBindVerifyCode(country.countryCode, mView.getPhone(), result(MSG_CODE_SENT, MSG_CODE_FAILURE));
    }

    @Override
    public void login() {
        TuyaHomeSdk.getUserInstance().bindMobile(country.countryCode, mView.getPhone(), mView.getValidateCode(), result(MSG_BIND_SUCCESS, MSG_BIND_FAILURE));
    }
}
