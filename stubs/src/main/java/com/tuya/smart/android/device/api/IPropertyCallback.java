/*
 * Stand-in for the maker's device SDK: the answer to a device property request.
 */
package com.tuya.smart.android.device.api;

public interface IPropertyCallback<T> {
    void onSuccess(T data);

    void onError(String code, String error);
}
