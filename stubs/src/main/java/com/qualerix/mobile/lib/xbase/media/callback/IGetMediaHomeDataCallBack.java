/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): a skill's media home page.
 */
package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaHomeV3Data;

public interface IGetMediaHomeDataCallBack {
    void onSucceed(MediaHomeV3Data response);

    void onFailed(String errorCode, String errorMsg);
}
