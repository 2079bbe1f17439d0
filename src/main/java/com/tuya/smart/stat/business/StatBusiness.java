package com.tuya.smart.stat.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.business.BusinessResult;

/**
 * Sends a batch of statistics records (a JSON array) to the cloud, on the caller's thread.
 */
public class StatBusiness extends Business {

    private static final String API_STAT_REPORT = "tuya.m.app.stat.log.report";

    public BusinessResult<Boolean> reportLog(String json) {
        ApiParams apiParams = new ApiParams(API_STAT_REPORT, "1.0");
        apiParams.putPostData("logs", json);
        return syncRequest(apiParams, Boolean.class);
    }
}
