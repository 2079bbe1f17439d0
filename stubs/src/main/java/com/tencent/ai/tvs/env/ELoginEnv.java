/*
 * Stand-in for Tencent TVS (DingDang)'s service environments.
 */
package com.tencent.ai.tvs.env;

public enum ELoginEnv {
    FORMAL,
    TEST
}
