package com.tuya.smart.panel.base.model;

import android.content.Context;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.view.INetworkCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * The network check's three steps, in the order the check runs them: the device on the phone's
 * network, the device's Wi-Fi signal, the connection to the cloud.
 */
public class NetworkCheckModel implements INetworkCheck.INetworkCheckModelView {

    private final Context mContext;

    public NetworkCheckModel(Context context) {
        mContext = context;
    }

    @Override
    public List<NetworkCheckBean> getCheckData() {
        List<NetworkCheckBean> list = new ArrayList<>();
        for (int name : new int[]{R.string.ty_dndr_check_device_network, R.string.ty_dndr_check_wifi_signal, R.string.ty_dndr_check_cloud}) {
            NetworkCheckBean bean = new NetworkCheckBean();
            bean.setCheckName(mContext.getString(name));
            bean.setResultCheckName(mContext.getString(name));
            list.add(bean);
        }
        return list;
    }
}
