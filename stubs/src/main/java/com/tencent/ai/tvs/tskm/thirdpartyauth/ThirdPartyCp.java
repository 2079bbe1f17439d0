/*
 * Stand-in for Tencent TVS (DingDang)'s third-party content providers.
 */
package com.tencent.ai.tvs.tskm.thirdpartyauth;

public enum ThirdPartyCp {
    QQ_MUSIC
}
