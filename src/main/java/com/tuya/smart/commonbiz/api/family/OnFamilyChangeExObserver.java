/*
 * Extends the family change observer with callbacks for the current family's rename, for its
 * removal (isHomeDismissed tells dismissal apart from being removed), and for the case of no
 * family.
 */
package com.tuya.smart.commonbiz.api.family;

public interface OnFamilyChangeExObserver extends OnFamilyChangeObserver {
    void onCurrentFamilyNameChanged(String currentHomeName);

    /**
     * 以下情况为Home无效
     * 1. 被目标家庭踢出
     * 2. 目标家庭被解散
     */
    void onCurrentFamilyRemoved(long currentHomeId, String currentHomeName, boolean isHomeDismissed);

    /**
     * 通知无共享家庭
     */
    void onNotifyNoneFamily();
}
