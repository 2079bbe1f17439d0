/*
 * Stand-in for the maker SDK's internal listener of gateways found on the local network.
 */
package com.tuya.smart.interior.hardware;

import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.List;

public interface IDeviceHardwareFindListener {
    void onFind(List<HgwBean> beanList);
}
