/*
 * Declares the two outcomes a QR-code authorisation screen is told about.
 */
package com.tuya.smart.login.base.view;

/**
 * 二维码授权登录界面
 *
 *
 */

public interface IQRCodeAuthView {

    void loginSuccess();

    void loginFailure(String message);
}
