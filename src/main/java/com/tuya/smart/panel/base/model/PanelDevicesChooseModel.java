/*
 * Asks the cloud for the candidates of the device given at construction, then reshapes the reply
 * into lists the picker can show. setSeletedDevId should come before getDevList, because the
 * marking runs inside the success callback against whatever list is set at that time. The handler
 * comes from the constructor and carries both outcomes.
 */
package com.tuya.smart.panel.base.model;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.bean.RoomUIBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.PanelDeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The devices of the home that a multi-control group can link, by room. Devices already in the
 * group are marked (rule) so they can't be picked again. Outcomes: 1001 a map of "rooms" (the
 * first, id -1, holding all devices) and "devices"; 1002 failed.
 */
public class PanelDevicesChooseModel extends BaseModel {

    private final Business mBusiness = new Business();
    private final String mDevId;
    /**
     * Starts empty, so no device is marked until a selection is set. The list is stored as given,
     * not copied, so later changes by the caller show up at the next reply.
     */
    private List<String> mSelectedDevIds = new ArrayList<>();

    public PanelDevicesChooseModel(Context context, String devId, Handler handler) {
        super(context);
        mDevId = devId;
        mHandler = handler;
    }

    public void setSeletedDevId(List<String> selectedDevIds) {
        // null becomes an empty list, so the contains() call in the callback never runs on null.
        mSelectedDevIds = selectedDevIds == null ? new ArrayList<String>() : selectedDevIds;
    }

    public void getDevList() {
        ApiParams params = new ApiParams("panel.multi.control.devices", "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", mDevId);
        // The reply is read as a raw JSONObject because it holds two arrays of different element
        // types.
        mBusiness.asyncRequest(params, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                resultError(1002, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                List<RoomUIBean> rooms = new ArrayList<>();
                RoomUIBean all = new RoomUIBean();
                all.setRoomId(-1);
                // The all-devices entry is built here from a string resource, not from the reply.
                all.setName(mContext.getString(R.string.panel_multi_all_devices));
                rooms.add(all);
                // toJavaList maps each element to RoomUIBean; the server's rooms follow the local
                // entry in reply order.
                rooms.addAll(bizResult.getJSONArray("rooms").toJavaList(RoomUIBean.class));
                List<PanelDeviceBean> devices = bizResult.getJSONArray("devices").toJavaList(PanelDeviceBean.class);
                for (PanelDeviceBean device : devices) {
                    // Matches on devId with List.contains. For example, a selection of "a" and "c"
                    // with devices a, b and c gives rule true, false, true.
                    device.setRule(mSelectedDevIds.contains(device.getDevId()));
                }
                // Raw List values, because the two lists differ in element type; the reader casts
                // by key.
                Map<String, List> map = new HashMap<>();
                map.put("rooms", rooms);
                map.put("devices", devices);
                resultSuccess(1001, map);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Shuts down this model's Business.
        mBusiness.onDestroy();
    }
}
