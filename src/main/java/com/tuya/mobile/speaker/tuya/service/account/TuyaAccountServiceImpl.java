/*
 * Implements both the public and the inner account interfaces. Most public methods delegate to the
 * shared AccountManager. The inner methods, plus the login-state and user-removal calls, go
 * straight to the home SDK's user instance and adapt its callbacks to ISpeakerCallback or
 * ISpeakerDataCallback, passing error codes and messages through unchanged.
 */
package com.tuya.mobile.speaker.tuya.service.account;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.mobile.speaker.ISpeakerCallback;
import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.account.AccountManager;
import com.tuya.mobile.speaker.account.IAccountService;
import com.tuya.mobile.speaker.account.IAccountServiceInner;
import com.tuya.mobile.speaker.account.LoginStatusListener;
import com.tuya.mobile.speaker.account.LogoutListener;
import com.tuya.mobile.speaker.account.TuyaUser;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.jetbrains.annotations.NotNull;

public class TuyaAccountServiceImpl implements IAccountService, IAccountServiceInner {
    private static final String TAG = "TuyaAccountServiceImpl";
    /**
     * The AccountManager.instance singleton, shared by every delegating method.
     */
    private AccountManager accountManager = AccountManager.instance;

    @Override
    public void checkUserSession() {

    }

    @Nullable
    @Override
    public TuyaUser getUser() {
        return accountManager.getUser();
    }

    @Override
    public void clearLoginCache() {
        accountManager.clearLoginCache();
    }

    @Override
    public void checkLoginStatus(@NonNull LoginStatusListener loginStatusListener) {
        accountManager.checkLoginStatus(loginStatusListener);
    }

    @Override
    public void clearOwnCache() {
        // Removes the SDK's stored user directly, unlike clearLoginCache, which goes through
        // AccountManager.
        TuyaHomeSdk.getUserInstance().removeUser();
    }

    @Override
    public boolean isLogined() {
        return TuyaHomeSdk.getUserInstance().isLogin();
    }

    @Override
    public void login(@NonNull ISpeakerCallback acccountInfoCallback) {
        // Only logs at error level; the callback is never invoked.
        Log.e(TAG, "login:  should not call this code");
    }

    @Override
    public void logout(@NonNull LogoutListener logoutListener) {
        accountManager.logout(logoutListener);
    }

    @Override
    public void logoutInner(ISpeakerCallback callback) {
        // SDK success and error are each forwarded once to the callback, with errCode and errMsg
        // unchanged.
        TuyaHomeSdk.getUserInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(String errCode, String errMsg) {
                callback.onFailed(errCode, errMsg);
            }
        });
    }

    @Override
    public void resetAccountNameInner(String newName, ISpeakerDataCallback<String> callback) {
        // The SDK success callback carries no value, so newName itself is passed back as the
        // result.
        TuyaHomeSdk.getUserInstance().reRickName(newName, new IReNickNameCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(newName);
            }

            @Override
            public void onError(String code, String error) {
                callback.onFailed(code,error);
            }
        });
    }

    @Override
    public void resetNiceName(@NotNull String newName, @NotNull ISpeakerDataCallback<String> callback) {
        // The public rename goes through AccountManager rather than calling the SDK directly.
        accountManager.resetAccountName(newName, callback);
    }
}
