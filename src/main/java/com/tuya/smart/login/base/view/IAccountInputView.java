/*
 * Declares what an account-entry screen in registration must offer: reading the account and
 * country code, and receiving error text, country info, button loading state and request results.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * 正常注册， 验证码注册页面使用的
 *
 *
 */
public interface IAccountInputView {


    public String getAccount();


    public String getCountryCode();


    public void setErrorMsg(String errorMsg, boolean isShake);


    public void clearErrorMsg();


    public void gotoVertifyCodeActivity();


    public void modelResult(int requestType, Result result);


    public void setCountryInfo(String countryName, String code, String region, boolean isFirst);

    void btnLoading(boolean showLoading);

    int getMode();
}
