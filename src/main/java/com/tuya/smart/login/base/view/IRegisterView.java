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

    public void setErrorMsg(String errorMsg,boolean isPhone);

    public void setCountryInfo(String countryName, String code, String region, boolean isFirst);

    /**
     * The result has a message, an exception text and an error code, each passed separately.
     */
    public void onServiceResult(boolean newUserExit, String msg, String exception, int errorCode);
    /**
     * Takes a single Region.Server, while IDataAreaSelectView is given a whole Region.
     */
    public void showRegin(Region.Server server);

    public void modelResult(int requestType, Result result);
}
