/*
 * Screen callbacks: a header for a device id and the list of link rows.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.DevLinkBean;

import java.util.List;

public interface IDevLinkView {

    void updateHead(String devid);

    void updateData(List<DevLinkBean> list);
}
