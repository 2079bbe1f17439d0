/*
 * Asks the cloud API "panel.multi.control.switches" version 1.0, with a session, for one device
 * and hands the answer to the view as three MenuSwitchBean lists: datapoints, mcGroups and
 * parentRules. Both outcomes hide the view's loading state first; a failure then shows the error
 * message as a toast. onDestroy destroys the Business instance after the base presenter.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.MenuSwitchBean;
import com.tuya.smart.panel.base.view.IPanelDeviceSwitchView;
import com.tuya.smart.utils.ToastUtil;

/**
 * The switches of a device that a multi-control group can link, with the groups and automations
 * that already use them, as the cloud tells.
 */
public class PanelSmartDeviceSwitchPresenter extends BasePresenter {

    private final Context mContext;
    private final IPanelDeviceSwitchView mView;
    private final String mDevId;
    private final Business mBusiness = new Business();

    public PanelSmartDeviceSwitchPresenter(Context context, IPanelDeviceSwitchView view, String devId) {
        mContext = context;
        mView = view;
        mDevId = devId;
    }

    public void getDevSwitchList() {
        ApiParams params = new ApiParams("panel.multi.control.switches", "1.0");
        // The request is sent with the logged-in user's session.
        params.setSessionRequire(true);
        // The device id set in the constructor is the only post field.
        params.putPostData("devId", mDevId);
        mBusiness.asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                mView.panelHideLoading();
                ToastUtil.shortToast(mContext, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                mView.panelHideLoading();
                // Each list comes from its own array of the answer, read by key, and the view is
                // updated in the order datapoints, groups, rules.
                mView.updateDatapointsItemList(bizResult.getJSONArray("datapoints").toJavaList(MenuSwitchBean.class));
                mView.updateMcGroupsItemList(bizResult.getJSONArray("mcGroups").toJavaList(MenuSwitchBean.class));
                mView.updateParentRulesItemList(bizResult.getJSONArray("parentRules").toJavaList(MenuSwitchBean.class));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBusiness.onDestroy();
    }
}
