package com.tuya.smart.panel.base.model;

import android.content.Context;

import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more" screen's rows and the third-party controls a device supports.
 */
public interface IThirdControlPanelMore {

    List<MenuBean> getMenuBeanList(Context context, String devId, int type, String name, String pos);

    List<ThirdControlBean> getThirdControlList(String devIds, ArrayList<ThirdControlBean> thirdControlBeans);
}
