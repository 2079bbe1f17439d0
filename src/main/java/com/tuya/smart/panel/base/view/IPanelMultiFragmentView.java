package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.GroupExprBean;

import java.util.List;

/** One multi-control group page: its switches, name and on/off state. */
public interface IPanelMultiFragmentView {

    void updateAdapte(List<GroupExprBean.GroupDetailBean> groupDetailBeans);

    void updateMutilName(String name);

    void updateMutilCheck(boolean isOpen);

    boolean mutilCheck();

    String mutilGroupName();
}
