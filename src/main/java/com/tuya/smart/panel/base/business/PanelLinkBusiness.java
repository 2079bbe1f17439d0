/*
 * Builds each request as an ApiParams with an API name and version 1.0, marks it as needing a
 * session, adds post fields and hands it to the inherited Business async methods, whose listener
 * gets the parsed result. The link calls key everything by the main devId, with linkDevId or
 * linkDevIds for the other device. getLinkInfo and saveLinkInfo read and write the dp mapping of
 * one pair. The two sync-control calls work within a home, sent as gid.
 */
package com.tuya.smart.panel.base.business;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;
import com.tuya.smart.panel.base.bean.LinkInfoBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * Server calls of the link and sync-control screens. Every request needs a signed-in session.
 */
public class PanelLinkBusiness extends Business {

    /** The devices linked to devId, or with candidates, those that could be (relate: linked already). */
    public void getLinkList(String devId, boolean candidates, ResultListener<ArrayList<DevLinkBean>> listener) {
        // The flag only picks the API name; either way the reply is parsed as an array of
        // DevLinkBean.
        ApiParams apiParams = new ApiParams(candidates ? "tuya.m.device.link.candidate.list" : "tuya.m.device.link.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, DevLinkBean.class, listener);
    }

    /**
     * linkDevIds goes as one string, so joining several ids is up to the caller. The listener gets
     * the server's boolean.
     */
    public void addLinks(String devId, String linkDevIds, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.link.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("linkDevIds", linkDevIds);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * Takes one linked device id, unlike addLinks, which takes a string of them.
     */
    public void removeLink(String devId, String linkDevId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.link.remove", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("linkDevId", linkDevId);
        asyncRequestBoolean(apiParams, listener);
    }

    public void getLinkInfo(String devId, String linkDevId, ResultListener<LinkInfoBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.link.info.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("linkDevId", linkDevId);
        // The reply is parsed into LinkInfoBean, whose dp ids come as comma-separated strings and
        // whose map comes as JSON text.
        asyncRequest(apiParams, LinkInfoBean.class, listener);
    }

    /** dpMap: main dp id to the linked dp id that follows it. */
    public void saveLinkInfo(String devId, String linkDevId, Map<String, String> dpMap, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.link.info.save", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("linkDevId", linkDevId);
        // fastjson turns the map into a JSON object string; for example, an entry "1" to "2" is
        // sent as {"1":"2"}, and an empty map is sent as {}.
        apiParams.putPostData("dpIdMap", JSON.toJSONString(dpMap));
        asyncRequestBoolean(apiParams, listener);
    }

    public void getSyncControlList(long homeId, String devId, ResultListener<DeviceSyncControlBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.sync.control.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", homeId);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, DeviceSyncControlBean.class, listener);
    }

    /**
     * devIds goes as one string, like addLinks' linkDevIds, and both group ids are sent as given.
     * DevSyncControlModel maps the boolean outcome to SYNC_CHANGE_GROUP_*.
     */
    public void updateSyncControlGroup(long homeId, String devIds, long oldGroupId, long targetGroupId, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.sync.control.update", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gid", homeId);
        apiParams.putPostData("devIds", devIds);
        apiParams.putPostData("oldGroupId", oldGroupId);
        apiParams.putPostData("targetGroupId", targetGroupId);
        asyncRequestBoolean(apiParams, listener);
    }
}
