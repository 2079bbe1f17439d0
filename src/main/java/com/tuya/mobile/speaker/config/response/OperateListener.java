/*
 * Callback that reports a success or failure outcome, with a message on failure.
 */
package com.tuya.mobile.speaker.config.response;

import androidx.annotation.Keep;

@Keep
public interface OperateListener {

    void onSuccess();

    void onFail(String msg);

}
