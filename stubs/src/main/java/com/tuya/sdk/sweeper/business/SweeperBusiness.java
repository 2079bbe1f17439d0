/*
 * Stand-in for the maker SDK's sweeper cloud calls: its storage set-up, cleaning history and the
 * current path, sent to the cloud stand-in (which answers them in cloud/SweeperApis).
 */
package com.tuya.sdk.sweeper.business;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.sweeper.bean.CloudConfigBean;
import com.tuya.smart.android.sweeper.bean.SweeperHistory;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.List;

public class SweeperBusiness extends Business {

    private static ApiParams params(String api, String devId) {
        ApiParams params = new ApiParams(api, "1.0");
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        return params;
    }

    public void getCloudConfig(String devId, ResultListener<CloudConfigBean> listener) {
        asyncRequest(params("sweeper.storage.config", devId), CloudConfigBean.class, listener);
    }

    public void getHistoryList(String devId, long homeId, int limit, int offset, long startTime, long endTime, ResultListener<SweeperHistory> listener) {
        ApiParams params = params("sweeper.history.list", devId);
        params.putPostData("homeId", homeId);
        params.putPostData("limit", limit);
        params.putPostData("offset", offset);
        params.putPostData("startTime", startTime);
        params.putPostData("endTime", endTime);
        asyncRequest(params, SweeperHistory.class, listener);
    }

    public void deleteSweeperHistoryData(String devId, List<String> history, ResultListener<Boolean> listener) {
        ApiParams params = params("sweeper.history.delete", devId);
        params.putPostData("fileIds", JSON.toJSONString(history));
        asyncRequestBoolean(params, listener);
    }

    public void deleterAllSweeperHistoryData(String devId, ResultListener<Boolean> listener) {
        asyncRequestBoolean(params("sweeper.history.clear", devId), listener);
    }

    public void getSweeperCurrentPath(String devId, ITuyaResultCallback<SweeperPathBean> callback) {
        TuyaHomeSdk.getSweeperInstance().getSweeperCurrentPath(devId, callback);
    }
}
