package com.tuya.smart.sociallogin_api.callback;

import androidx.annotation.Nullable;

import com.tuya.smart.android.user.bean.User;

public interface ITuyaBiometricFingerCallback {

    /**
     * The user may be null even on success, so callers must check it.
     */
    void onSuccess(@Nullable User user);

    void onNegative();

    void onError(String errCode, String errMsg);

    void onFingerInfoInvalid();
}
