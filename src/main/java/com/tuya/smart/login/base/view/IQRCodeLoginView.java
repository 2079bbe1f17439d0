/*
 * Lets a QR-code login screen receive new code bitmaps and login success.
 */
package com.tuya.smart.login.base.view;

import android.graphics.Bitmap;

/**
 * 二维码登录界面
 *
 *
 */
public interface IQRCodeLoginView {

    void refreshQRCode(Bitmap bitmap);

    void loginSuccess();
}
