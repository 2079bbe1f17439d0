/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the result of a play command.
 */
package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.media.middleware.MediaWareControlData;

public interface IMediaWareControlCallback {
    void onSucceed(MediaWareControlData response);

    void onFailed(String errorCode, String errorMsg);
}
