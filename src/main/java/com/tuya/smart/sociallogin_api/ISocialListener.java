/*
 * Receives the completion data, error or cancellation of a social action.
 */
package com.tuya.smart.sociallogin_api;

public interface ISocialListener {
    void onComplete(Object data);

    void onError(ISocialError error);

    void onCancel();
}
