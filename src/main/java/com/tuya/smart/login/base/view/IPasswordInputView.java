/*
 * Declares what a password-recovery screen gives its caller, such as user name, country code,
 * password, region and entered code. It also declares what the screen accepts back: error text,
 * button loading state and request results.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * 找回密码获取验证码页面
 *
 *
 */
public interface IPasswordInputView {

    public String getUserName();

    public String getCountryCode();

    public void setErrorMsg(String errorMsg);

    public void clearErrorMsg();

    public String getPassword();

    public String getRegion();

    public String getVeitificationCode();

    public boolean getIsPhoneType();

    public void modelResult(int requestType, Result result);

    public void btnLoading(boolean showLoading);

    int getPlatform();

    int getMode();
}
