/*
 * Declares the contract for a code-entry screen in registration. The screen supplies the user
 * name, country code, entered code, phone flag, platform and mode. It accepts button enable or
 * disable, countdown values, error text and request results.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * 正常注册， 验证码注册页面使用
 *
 *
 */
public interface IVertificationInputView {


    public String getUserName();


    public String getCountryCode();

    /**
     * 按钮是否可以获取验证码
     */
    public void enableGetValidateCode();

    /**
     * 按钮获取验证码不可点击
     */
    public void disableGetValidateCode();

    /**
     * 设置倒数计时时间
     * @param currentCount
     */
    public void setCountdown(int currentCount);

    public void setErrorMsg(String errorMsg);


    public void clearErrorMsg();


    public String getValidateCode();

    public boolean getIsPhoneType();

    public void modelResult(int requestType, Result result);

    public void checkValidateCode();

    int getPlatform();

    int getMode();
}
