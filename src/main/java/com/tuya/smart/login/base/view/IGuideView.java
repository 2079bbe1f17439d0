package com.tuya.smart.login.base.view;

/**
 * Loading state, network failure and navigation to a url are all handled by the implementing view.
 */
public interface IGuideView {

    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 隐藏加载
     */

    void hideLoading();
    /**
     * 加载失败，显示加载失败按钮
     */
    void showNetError();

    /**
     * 跳转到web
     * @param url
     */
    void gotoWeb(String url);
}
