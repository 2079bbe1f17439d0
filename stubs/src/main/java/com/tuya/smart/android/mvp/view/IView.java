/*
 * Stand-in for the maker SDK's MVP view: the loading, toast and finish calls a screen offers its
 * presenter.
 */
package com.tuya.smart.android.mvp.view;

public interface IView {

    void showLoading();

    void showLoading(int resId);

    void hideLoading();

    void showToast(int resId);

    void showToast(String msg);

    void finishActivity();
}
