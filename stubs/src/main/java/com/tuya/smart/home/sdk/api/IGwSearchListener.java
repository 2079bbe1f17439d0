/*
 * Stand-in for the maker SDK's listener of gateways found on the local network.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.android.hardware.bean.HgwBean;

public interface IGwSearchListener {
    void onDevFind(HgwBean bean);
}
