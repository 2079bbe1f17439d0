/*
 * Stand-in for Tencent TVS (DingDang)'s sign-in platforms.
 */
package com.tencent.ai.tvs.env;

public enum ELoginPlatform {
    QQOpen,
    WX
}
