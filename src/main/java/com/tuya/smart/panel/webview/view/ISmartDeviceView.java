/*
 * Lists what a device web panel screen must offer its presenter. This covers title and toolbar
 * button control, colour and full-screen changes, closing when the device goes away, and direct
 * access to the hybrid web view.
 */
package com.tuya.smart.panel.webview.view;

import com.tuya.smart.android.mvp.view.IView;
import com.syteno.stencil.bean.GWDetailMenuBean;
import com.syteno.stencil.component.webview.BrowserHybridWebView;

import java.util.ArrayList;

public interface ISmartDeviceView extends IView {


    /**
     * 监听更新title
     * @param title
     */
    void updateTitle(String title);

    /**
     * 获取设备标题
     */
    String getDeviceTitle();


    /**
     * 设备离线时调用
     */
    void deviceExit();

    void setRightMenuList(ArrayList<GWDetailMenuBean> menuItemList);

    /**
     * 通知页面修改颜色
     */
    void colorChange(int color);


    /**
     * 获取右侧按钮menu click后的跳转地址
     */
    String getRightMenuAction(int position);


    /**
     * 设置页面全屏显示
     */
    void setFullScreen(boolean fullScreen);

    /**
     * 关闭当前webview 的页面
     */
    @Override
    void finishActivity();

    /**
     * @param action 跳转地址
     */
    void updateLeftButton(String title,boolean visible,final String action);

    /**
     * Gives callers the hybrid web view itself, so they can act on the loaded page.
     */
    BrowserHybridWebView getWebView();
}
