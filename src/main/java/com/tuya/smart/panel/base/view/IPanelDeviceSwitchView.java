package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.MenuSwitchBean;

import java.util.List;

/** The switch picker of a device: its switches, the groups and the automations they are in. */
public interface IPanelDeviceSwitchView {

    void updateDatapointsItemList(List<MenuSwitchBean> menuBeanList);

    void updateMcGroupsItemList(List<MenuSwitchBean> menuBeanList);

    void updateParentRulesItemList(List<MenuSwitchBean> menuBeanList);

    void panelHideLoading();
}
