/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the answer to one of
 * its HTTP calls.
 */
package com.qualerix.mobile.lib.base.http.callback;

public interface HttpCallback<T> {

    void onSucceed(T data);

    void onFailed(String code, String message);
}
