/*
 * Wraps the two sync-control calls of PanelLinkBusiness behind the MVP model interface. The
 * presenter calls getDevList or updateSyncControlGroup, and the business call runs asynchronously.
 * Each outcome comes back as a handler message carrying one of DevSyncControlPresenter's SYNC_*
 * codes, with either the parsed result or the server's error code and message. The model keeps no
 * state besides its business object and the handler.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.DeviceSyncControlBean;
import com.tuya.smart.panel.base.business.PanelLinkBusiness;
import com.tuya.smart.panel.base.presenter.DevSyncControlPresenter;
import com.tuya.smart.panel.base.view.IDevSyncControl;

/**
 * Loads and changes a device's sync control, reporting to the presenter's handler with the
 * presenter's SYNC_* codes.
 */
public class DevSyncControlModel extends BaseModel implements IDevSyncControl.IDevSyncControlModel {

    /**
     * onDestroy hands off to this business object, so it lives as long as the model does.
     */
    private final PanelLinkBusiness mBusiness = new PanelLinkBusiness();

    public DevSyncControlModel(Context context, Handler handler) {
        super(context);
        // Set before any call, since resultSuccess and resultError post through this handler.
        mHandler = handler;
    }

    @Override
    public void getDevList(long homeId, String devId) {
        mBusiness.getSyncControlList(homeId, devId, new Business.ResultListener<DeviceSyncControlBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DeviceSyncControlBean bizResult, String apiName) {
                // The error code and message go on as the server sent them.
                resultError(DevSyncControlPresenter.SYNC_GET_DEV_LIST_ERR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceSyncControlBean bizResult, String apiName) {
                // The whole DeviceSyncControlBean goes on as parsed, with nothing filtered here.
                resultSuccess(DevSyncControlPresenter.SYNC_GET_DEV_LIST_SUCC, bizResult);
            }
        });
    }

    @Override
    public void updateSyncControlGroup(long homeId, String devIds, long oldGroupId, long targetGroupId) {
        // Ids and group ids are passed through unchanged, with no check in this model.
        mBusiness.updateSyncControlGroup(homeId, devIds, oldGroupId, targetGroupId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                resultError(DevSyncControlPresenter.SYNC_CHANGE_GROUP_ERR, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // Only onFailure sends the error code, so a false Boolean from the server still
                // arrives under SYNC_CHANGE_GROUP_SUCC.
                resultSuccess(DevSyncControlPresenter.SYNC_CHANGE_GROUP_SUCC, bizResult);
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
