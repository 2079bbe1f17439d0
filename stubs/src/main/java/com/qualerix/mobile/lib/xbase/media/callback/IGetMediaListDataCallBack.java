/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): a page of a media list.
 */
package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaListV3Data;

public interface IGetMediaListDataCallBack {
    void onSucceed(MediaListV3Data response);

    void onFailed(String errorCode, String errorMsg);
}
