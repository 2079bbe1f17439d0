package com.tuya.smart.login.base.view;

import android.text.Spanned;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * The code and new-password page: what was typed, the kind of account (platform 1: phone, 0:
 * e-mail), the page's mode (1: register, otherwise a password reset) and the code countdown.
 */
public interface IAccountConfirmView {

    int getMode();

    int getPlatform();

    void enableGetValidateCode();

    void disableGetValidateCode();

    void checkValidateCode();

    void setValidateTip(Spanned tip);

    void setCountdown(int countdown);

    String getValidateCode();

    String getPassword();

    void modelResult(int tag, Result result);
}
