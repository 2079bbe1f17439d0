package com.tuya.smart.panel.base.view;

import android.content.Intent;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * The "more" screen as its presenter drives it.
 */
public interface IPanelMoreView {

    void updateItemList(List<MenuBean> menuBeanList);

    void exit(int resultCode, Intent data);

    void showLoading();

    void hideLoading();

    void finishActivity();
}
