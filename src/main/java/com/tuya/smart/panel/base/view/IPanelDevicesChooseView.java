package com.tuya.smart.panel.base.view;

import com.syteno.stencil.bean.RoomUIBean;
import com.tuya.smart.panel.base.bean.PanelDeviceBean;

import java.util.List;

/** The device picker of a multi-control group: rooms with their devices, or why they can't be had. */
public interface IPanelDevicesChooseView {

    void updateData(List<RoomUIBean> roomList, List<PanelDeviceBean> deviceList);

    void getDataFail(String error);
}
