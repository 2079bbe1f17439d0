/*
 * Each public call posts one panel.multi.control.* request through a private Business. The shared
 * listener factory turns its outcome into a handler message, so every request pairs one success
 * code with one failure code. Enable and disable share a single request that differs only in its
 * flag. The handler comes in through the constructor, and onDestroy passes destruction on to the
 * Business.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.GroupMutilExprBean;
import com.tuya.smart.panel.base.bean.PanelMutilGroupLinkBean;

/**
 * The cloud calls of a multi-control group. Outcomes reach the handler as: 1005 the switch's group
 * (1006 failed), 1003 the group saved (1004 failed), 1007 turned on or off (1008 failed).
 */
public class DevMultiLinkModel extends BaseModel {

    /**
     * A Business of this model's own, which onDestroy shuts down.
     */
    private final Business mBusiness = new Business();

    public DevMultiLinkModel(Context context, Handler handler) {
        super(context);
        // mHandler is BaseModel's field, and resultSuccess and resultError deliver through it, so
        // it is set here before any request can run.
        mHandler = handler;
    }

    /**
     * dpId goes as a string. On success the PanelMutilGroupLinkBean may hold a null multiGroup
     * when the switch belongs to no group.
     */
    public void getMultiSwitchInfo(String devId, String dpId) {
        ApiParams params = new ApiParams("panel.multi.control.get", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("dpId", dpId);
        mBusiness.asyncRequest(params, PanelMutilGroupLinkBean.class, listener(1005, 1006));
    }

    /** groupJson: the group as GroupExprBean's JSON. */
    public void saveMutilControlSwitch(String groupJson) {
        ApiParams params = new ApiParams("panel.multi.control.save", "1.0");
        params.setSessionRequire(true);
        params.putPostData("group", groupJson);
        // The reply is parsed as a GroupMutilExprBean, so the caller gets the group back as the
        // cloud holds it after the save.
        mBusiness.asyncRequest(params, GroupMutilExprBean.class, listener(1003, 1004));
    }

    public void enableMutilControlSwitch(long groupId) {
        enable(groupId, true);
    }

    public void disableMutilControlSwitch(long groupId) {
        enable(groupId, false);
    }

    /**
     * Both public toggles end here, so they share codes 1007 and 1008; the code alone can't tell
     * which one finished.
     */
    private void enable(long groupId, boolean enable) {
        ApiParams params = new ApiParams("panel.multi.control.enable", "1.0");
        params.setSessionRequire(true);
        params.putPostData("groupId", groupId);
        params.putPostData("enable", enable);
        mBusiness.asyncRequestBoolean(params, listener(1007, 1008));
    }

    /**
     * Generic, so one factory serves both parsed and Boolean replies, with the two codes fixed per
     * call. A failure passes the server's error code and message, and a success passes the parsed
     * result unchanged.
     */
    private <T> Business.ResultListener<T> listener(final int success, final int failure) {
        return new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, T bizResult, String apiName) {
                resultError(failure, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName) {
                resultSuccess(success, bizResult);
            }
        };
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
