package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.Region;

/**
 * 注册界面接口，国家区域选择后返回内容等事件
 *
 *
 */

public interface IRegisterView {



    public String getUserName();
    public String getCountryCode();

    public void setErrorMsg(String errorMsg,boolean isShake);

    public void setCountryInfo(String countryName, String code, String region, boolean isFirst);

    /**
     * On success, url is the agreement page of the given type. On failure, msg holds the error.
     */
    public void onServiceResult(boolean success, String msg, String url, int type);
    /**
     * Takes a single Region.Server, while IDataAreaSelectView is given a whole Region.
     */
    public void showRegin(Region.Server server);

    public void modelResult(int requestType, Result result);
}
