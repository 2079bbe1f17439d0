/*
 * Reports how a share ended: success, an error with a code and message, or cancellation.
 */
package com.tuya.share.api;

public interface ShareCallback {
    void onSuccess();

    void onError(int code, String msg);

    void onCancel();
}
