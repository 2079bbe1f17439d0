/*
 * Stand-in for the maker SDK's user face: the signed-in user, or null when no one is signed in.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.user.bean.User;

public interface ITuyaUser {
    User getUser();
}
