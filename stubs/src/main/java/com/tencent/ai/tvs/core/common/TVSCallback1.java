/*
 * Stand-in for Tencent TVS (DingDang)'s callback of a call that answers with a value.
 */
package com.tencent.ai.tvs.core.common;

public interface TVSCallback1<T> {
    void onSuccess(T data);

    void onError(int code);
}
