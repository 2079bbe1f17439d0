/*
 * Declares a service that supplies the tab item UI for a context, the bottom navigation bar and a
 * tab style string. The two constants name the possible style values.
 */
package com.tuya.smart.api.tab.bar;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsTabStyleService extends MicroService {

    public static final String TAB_STYLE_ICON="icon_style"; //用于启动器的样式，没有文字
    public static final String TAB_STYLE_MIXED="mixed_style"; //默认样式，混合样式

    /**
     * @param context
     * @return tabItem UI的接口拉取界面ui
     */
    public abstract ITabItemUi getTabItemUi(Context context);

    /**
     * 获取底部导航条navbar
     * @return
     */
    public abstract INavBar getNavBar();

    public abstract String getTabStyle();
}
