package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * 登录界面的接口 主要使用到 密码登录，第三方登录的相关方法
 *
 *
 */

public interface ILoginView {


    /**
     * 获取输入的用户名
     * @return
     */
    public String getUserName();

    /**
     * 获取输入的密码
     * @return
     */
    public String getPassword();


    /**
     * 设置国家
     * @param countryName
     * @param cCode
     * @param isFirst 是否第一次设置
     */

    public void setCountry(String countryName, String cCode, String glCode,boolean isFirst);

    /**
     * 初始化用来展示社交登录，实际上所有的登录之前都是要有国家码的，
     * 但是为了区分社交登录，就多了这个接口
     */
    public void initCountryForSocialLogin();

    /**
     * There are two separate loading pairs, one for login and one general, so each show needs its
     * own matching hide.
     */
    void showLoginLoading();
    void hideLoginLoading();
    void showLoading();
    void hideLoading();

    public void modelResult(int requestType, Result result);
}
