/*
 * Stand-in for the maker SDK's rename-user callback.
 */
package com.tuya.smart.android.user.api;

public interface IReNickNameCallback {
    void onSuccess();

    void onError(String code, String error);
}
