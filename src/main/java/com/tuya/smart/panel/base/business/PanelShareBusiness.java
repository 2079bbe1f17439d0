/*
 * Each call builds an ApiParams for an m.* API at version 1.0 with a session required and a single
 * id field, then lets the inherited Business run it asynchronously. The two from.get calls parse
 * the reply into ShareInfoBean; removeShareGroup reports the server's boolean.
 */
package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.ShareInfoBean;

/**
 * Server calls about shared devices and groups: who shared one, and leaving a shared group.
 */
public class PanelShareBusiness extends Business {

    public void getShareDevFromInfo(String devId, ResultListener<ShareInfoBean> listener) {
        ApiParams apiParams = new ApiParams("m.device.share.from.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, ShareInfoBean.class, listener);
    }

    /**
     * Same reply shape as the device call, but keyed by a numeric groupId instead of a devId
     * string.
     */
    public void getShareGroupFromInfo(long groupId, ResultListener<ShareInfoBean> listener) {
        ApiParams apiParams = new ApiParams("m.group.share.from.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("groupId", groupId);
        asyncRequest(apiParams, ShareInfoBean.class, listener);
    }

    /**
     * Sends only the group id; the listener gets the server's boolean result.
     */
    public void removeShareGroup(long groupId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("m.group.share.remove", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("groupId", groupId);
        asyncRequestBoolean(apiParams, listener);
    }
}
