/*
 * Stand-in for Tencent TVS (DingDang)'s callback of an account call.
 */
package com.tencent.ai.tvs.core.common;

public interface TVSCallback {
    void onSuccess();

    void onError(int code);
}
