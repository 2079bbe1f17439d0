/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): what a skill plays on the current device.
 */
package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate;

public interface IMediaPlayInfoCallback {
    void onSucceed(MediaEventTemplate response);

    void onFailed(String errorCode, String errorMsg);
}
