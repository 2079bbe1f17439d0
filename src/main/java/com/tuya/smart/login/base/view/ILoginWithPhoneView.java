package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.view.IView;

/**
 * 手机号登录的界面，相关操作方法
 *
 *
 */

public interface ILoginWithPhoneView extends IView {

    /**
     * 获取输入的手机号
     * @return
     */
    public String getPhone();

    /**
     * 获取输入的验证码
     * @return
     */
    public String getValidateCode();

    /**
     * 设置国家
     * @param countryName
     * @param cCode
     * @param isFirst 是否第一次设置
     */
    public void setCountry(String countryName, String cCode,boolean isFirst);

    /**
     * 开启获取验证码按钮，开启倒数计数
     */
    public void enableGetValidateCode();

    /**
     * 禁止获取验证码按钮，停止倒数计数
     */
    public void disableGetValidateCode();

    /**
     * 更新验证码的倒数计时
     * @param currentCount
     */
    public void setCountdown(int currentCount);

    /**
     * 返回结果
     * @param requestType
     * @param result
     */
    public void modelResult(int requestType, Result result);


    /**
     * Takes no argument, so any code to check has to be read from the view itself, for example
     * through getValidateCode.
     */
    public void checkValidateCode();

}
