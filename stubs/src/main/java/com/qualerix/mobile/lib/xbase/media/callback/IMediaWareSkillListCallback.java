/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the music skills of the media middleware.
 */
package com.qualerix.mobile.lib.xbase.media.callback;

import com.qualerix.mobile.lib.entity.bean.media.middleware.SkillBean;

import java.util.List;

public interface IMediaWareSkillListCallback {
    void onSucceed(List<SkillBean> skills);

    void onFailed(String errorCode, String errorMsg);
}
