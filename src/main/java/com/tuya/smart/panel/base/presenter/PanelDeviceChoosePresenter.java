/*
 * Loads devices and rooms through PanelDevicesChooseModel and hands them to the view, newest
 * device first. The constructor reads the current devId and a serializable list of already
 * selected ids from the intent and gives the model the presenter's handler; getDevList asks the
 * model to load, and its reply arrives as a message in handleMessage.
 */
package com.tuya.smart.panel.base.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.base.bean.PanelDeviceBean;
import com.tuya.smart.panel.base.model.PanelDevicesChooseModel;
import com.tuya.smart.panel.base.view.IPanelDevicesChooseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class PanelDeviceChoosePresenter extends BasePresenter {
    private PanelDevicesChooseModel mModel;
    private IPanelDevicesChooseView mView;

    public PanelDeviceChoosePresenter(Context context, IPanelDevicesChooseView view, Intent intent) {
        mView = view;
        // The extra must be an ArrayList or absent; any other Serializable type throws
        // ClassCastException here.
        ArrayList seletedDevIds = (ArrayList) intent.getSerializableExtra("seletedDevIds");
        String devId = intent.getStringExtra("devId");
        mModel = new PanelDevicesChooseModel(context, devId, mHandler);
        mModel.setSeletedDevId(seletedDevIds);
    }

    public void getDevList() {
        mModel.getDevList();
    }


    @Override
    public boolean handleMessage(Message msg) {
        // 1001 carries a Result whose object is a map with "rooms" and "devices" lists; 1002
        // carries a Result whose error string goes to the view. Every code still reaches the base
        // class afterwards.
        switch (msg.what) {
            case 1001:
                Result result = (Result) msg.obj;
                Map<String, List> listMap = (Map<String, List>) result.getObj();
                List rooms = listMap.get("rooms");
                List<PanelDeviceBean> devices = listMap.get("devices");
                // 按时间倒序
                Collections.sort(devices, new Comparator<PanelDeviceBean>() {
                    @Override
                    public int compare(PanelDeviceBean o1, PanelDeviceBean o2) {
                        // Arguments are reversed, so larger times sort first: times 5, 9 and 7
                        // come out as 9, 7, 5. Long.compare also avoids the overflow a subtraction
                        // could cause.
                        return Long.compare(o2.getTime(), o1.getTime());
                    }
                });
                mView.updateData(rooms, devices);
                break;
            case 1002:
                Result result1 = (Result) msg.obj;
                mView.getDataFail(result1.error);
                break;

        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // The model is released before the base presenter's teardown.
        mModel.onDestroy();
        super.onDestroy();
    }
}
