/*
 * Stand-in for Tencent QQ Connect's (tauth) result listener of a QQ sign-in.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
