/*
 * Adds an onNotifyNoneFamily overload that carries an includeInviting flag, plus a callback
 * delivering the available families together with the current common family.
 */
package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;

public interface OnFamilyChangeExObserver2 extends OnFamilyChangeExObserver {
    /**
     * 通知无共享家庭
     * @param includeInviting true 其中包含Inviting状态
     */
    void onNotifyNoneFamily(boolean includeInviting);

    /**
     * 通知家庭列表发生变化
     */
    void onNotifyAvailableFamiliesChanged(List<HomeBean> availableFamilies, HomeBean currentCommonFamily);
}
