/*
 * Turns sweeper cloud calls made through SweeperBusiness into SDK callbacks. Most methods hand the
 * business layer a ResultListener that passes on the error code and message on failure, or the
 * result on success. Each listener skips the callback when it is null. History lookup first
 * resolves the device's home id through the home plugin service. onDestroy cancels every request
 * started through the shared business instance.
 */
package com.tuya.sdk.sweeper.model;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.sweeper.business.SweeperBusiness;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.sweeper.ITuyaDelHistoryCallback;
import com.tuya.smart.android.sweeper.bean.CloudConfigBean;
import com.tuya.smart.android.sweeper.bean.SweeperHistory;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.List;

public class TuyaSweeperModel extends BaseModel {
    private SweeperBusiness mBusiness;
    ITuyaHomePlugin iTuyaHomePlugin;

    public TuyaSweeperModel() {
        super(TuyaSdk.getApplication());
        mBusiness = new SweeperBusiness();
        // Looked up once here; if this returns null, every later getHistoryList call fails with
        // -1001 without sending a request.
        iTuyaHomePlugin = PluginManager.service(ITuyaHomePlugin.class);

    }

    public void getCloudConfig(String devId, final ITuyaResultCallback<CloudConfigBean> callback) {

        mBusiness.getCloudConfig(devId, new Business.ResultListener<CloudConfigBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CloudConfigBean bean, String apiName) {
                // A null callback does not stop the request; its result is simply dropped.
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CloudConfigBean bean, String apiName) {
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }
        });
    }

    public void getHistoryList(String devId, int limit, int offset, long startTime, long endTime, final ITuyaResultCallback<SweeperHistory> callback) {
        // Without the home plugin the home id cannot be resolved, so no request is sent and the
        // callback gets code -1001 with "local error".
        if (null == iTuyaHomePlugin) {
            if (callback != null) {
                callback.onError("-1001", "local error");
            }
            return;
        }
        long homeId = iTuyaHomePlugin.getRelationInstance().getHomeIdByDevId(devId);
        // Any negative id is sent as 0, e.g. -1 becomes 0.
        if (homeId < 0) {
            homeId = 0;
        }
        // limit, offset and the start/end times go to the business layer unchanged.
        mBusiness.getHistoryList(devId, homeId, limit, offset, startTime, endTime, new Business.ResultListener<SweeperHistory>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, SweeperHistory sweeperHistorys, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, SweeperHistory sweeperHistorys, String apiName) {
                if (callback != null) {
                    callback.onSuccess(sweeperHistorys);
                }
            }
        });
    }

    public void deleteSweeperHistoryData(String devId, List<String> history, final ITuyaDelHistoryCallback callback) {
        mBusiness.deleteSweeperHistoryData(devId, history, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });

    }

    public void deleteAllSweeperHistoryData(String devId, final ITuyaDelHistoryCallback callback) {
        // Unlike deleteSweeperHistoryData, no record list is passed, so the whole history of the
        // device is targeted.
        mBusiness.deleterAllSweeperHistoryData(devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void getSweeperCurrentPath(String devId, final ITuyaResultCallback<SweeperPathBean> callback) {
        // The callback goes straight to the business layer without a wrapping listener, so its
        // null handling and error mapping are decided there.
        mBusiness.getSweeperCurrentPath(devId, callback);
    }

    @Override
    public void onDestroy() {
        // Cancels requests still pending from any method of this model.
        mBusiness.cancelAll();
    }
}
