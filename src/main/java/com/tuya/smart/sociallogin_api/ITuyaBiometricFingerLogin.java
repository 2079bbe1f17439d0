package com.tuya.smart.sociallogin_api;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.tuya.smart.sociallogin_api.callback.ITuyaBiometricFingerCallback;

public interface ITuyaBiometricFingerLogin {
    /**
     * Delete user data in finger
     *
     * @param uid
     */
    void closeFingerBiometrics(@NonNull String uid);

    /**
     * get the fingerprint login switch
     *
     * @param uid
     * @return
     */
    boolean getBiometricFingerSwitch(@NonNull String uid);

    /**
     * Open the fingerprint login function
     *
     * @param activity
     * @param uid
     */
    void openBiometricFinger(@NonNull FragmentActivity activity,
                             @NonNull String uid,
                             @NonNull ITuyaBiometricFingerCallback callback);

    /**
     * Log in with the account credentials saved for fingerprint login.
     *
     * @param activity
     * @param account
     * @param countryCode
     * @param credentialsPassword
     * @param errorCallback
     */
    void loginByBiometricFinger(FragmentActivity activity,
                                @NonNull String account,
                                @NonNull String countryCode,
                                @NonNull String credentialsPassword,
                                ITuyaBiometricFingerCallback errorCallback);

    /**
     * check if fingerprint had changed.
     *
     * @param uid
     * @return
     */
    @Deprecated
    @RequiresApi(api = Build.VERSION_CODES.M)
    boolean isFingerChanged(@NonNull String uid);
}
