/*
 * Sends the list of request items as the post field input to the config patch-query API, version
 * 1.0, without requiring a session. The reply is parsed as ConfigDataBean and handed to the
 * listener asynchronously.
 */
package com.tuya.smart.android.tangram.remote;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.android.tangram.remote.bean.ConfigDataBean;
import com.tuya.smart.android.tangram.remote.bean.RequestBeanItem;

import java.util.List;

class TangramBusiness extends Business {
    private final String REQUEST_PATCH = "tuya.wind.config.data.patch.query";

    public void requestPatchData(List<RequestBeanItem> requestBeans, ResultListener<ConfigDataBean> resultListener) {
        TuyaApiParams apiParams = new TuyaApiParams(REQUEST_PATCH, "1.0");
        apiParams.setSessionRequire(false);
        apiParams.putPostData("input", requestBeans);
        this.asyncRequest(apiParams, ConfigDataBean.class, resultListener);
    }
}
