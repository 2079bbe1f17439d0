/*
 * Stand-in for the maker SDK's handle on one home.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

public interface ITuyaHome {
    void getHomeDetail(ITuyaHomeResultCallback callback);

    com.tuya.smart.home.sdk.bean.HomeBean getHomeBean();

    /** The detail as last fetched, without asking the cloud. */
    void getHomeLocalCache(ITuyaHomeResultCallback callback);

    void registerHomeStatusListener(ITuyaHomeStatusListener listener);

    void unRegisterHomeStatusListener(ITuyaHomeStatusListener listener);

    void onDestroy();
}
