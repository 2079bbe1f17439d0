/*
 * Async result: onSuccess carries typed data, and onError carries a code and message.
 */
package com.tuya.smart.api.service.common;

import androidx.annotation.Keep;

@Keep
public interface ITuyaDataCallback<T> {
    void onSuccess(T data);

    void onError(String code, String msg);
}
