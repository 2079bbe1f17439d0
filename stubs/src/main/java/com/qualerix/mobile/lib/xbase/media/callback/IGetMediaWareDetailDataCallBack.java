/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): an album and a page of its tracks.
 */
package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaDetailV3Data;

public interface IGetMediaWareDetailDataCallBack {
    void onSucceed(MediaDetailV3Data response);

    void onFailed(String errorCode, String errorMsg);
}
