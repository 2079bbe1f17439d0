/*
 * Declares the callbacks a region-selection screen receives: a service URL with its protocol type,
 * region data to show, and success or failure of a region switch.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.user.bean.Region;

/**
 * 选择区域后使用
 *  
 */
public interface IDataAreaSelectView {


    /**
     * 返回服务数据后的回调
     * @param url
     */
    public void onServiceResult(String url, int protocolType);

    public void showRegionData(Region region);

    public void switchRegionSuc();

    public void switchRegionError(String errorMsg);


}
