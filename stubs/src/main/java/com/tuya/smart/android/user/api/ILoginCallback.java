/*
 * Stand-in for the maker SDK's sign-in callback: the signed-in user, or the cloud's refusal.
 */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface ILoginCallback {
    void onSuccess(User user);

    void onError(String code, String error);
}
