package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.DevLinkBean;

import java.util.List;

/** The multi-switch link screen: its list, and the switch page now shown. */
public interface IMultiDevLinkView {

    void updateData(List<DevLinkBean> list);

    void currentPosition(int position);
}
