package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.base.bean.NetworkCheckBean;

import java.util.List;

/**
 * The network check's screen and the steps it checks.
 */
public interface INetworkCheck {

    interface INetworkCheckView {
        void setCheckData(List<NetworkCheckBean> list, boolean isFinish);

        void setUIAndAnimation(boolean isChecking, boolean isNetGood);
    }

    interface INetworkCheckModelView {
        List<NetworkCheckBean> getCheckData();
    }
}
