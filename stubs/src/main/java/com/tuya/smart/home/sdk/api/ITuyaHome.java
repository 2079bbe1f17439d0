/*
 * Stand-in for the maker SDK's handle on one home.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

public interface ITuyaHome {
    void getHomeDetail(ITuyaHomeResultCallback callback);

    com.tuya.smart.home.sdk.bean.HomeBean getHomeBean();
}
