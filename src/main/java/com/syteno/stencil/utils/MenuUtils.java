package com.syteno.stencil.utils;

import com.syteno.stencil.bean.BorderBean;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns sections of menu rows into the rows a list shows: each section's first row has the top
 * edge, its last the bottom edge, the others a thin line.
 */
public class MenuUtils {

    public static List<MenuBean> IMenuBeansChangeToMenuBeans(ArrayList<ArrayList<IMenuBean>> sections) {
        List<MenuBean> menuBeans = new ArrayList<>();
        for (List<IMenuBean> section : sections) {
            for (int i = 0; i < section.size(); i++) {
                int type = i == 0 ? BorderBean.TOP : (i == section.size() - 1 ? BorderBean.BOTTOM : BorderBean.THIN_MIDDLE);
                menuBeans.add(new MenuBean(section.get(i), new BorderBean(type)));
            }
        }
        return menuBeans;
    }
}
