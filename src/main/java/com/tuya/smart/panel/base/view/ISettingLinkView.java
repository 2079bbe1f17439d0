/*
 * A screen callback that receives one LinkInfoBean to show.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.LinkInfoBean;

public interface ISettingLinkView {

    void updateData(LinkInfoBean linkInfoBean);
}
