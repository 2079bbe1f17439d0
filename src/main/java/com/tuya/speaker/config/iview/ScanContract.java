/*
 * Defines the MVP contract for scanning for and connecting to a device during setup. The view
 * receives scan, connection, Wi-Fi choice and home choice results, plus calls for progress and
 * scanning state. The presenter starts scans, connects to a chosen ScanDeviceBean, follows resume
 * and pause, and exposes the current device, the list of homes and the selected home id.
 */
package com.tuya.speaker.config.iview;

import com.tuya.mobile.speaker.config.entity.ScanDeviceBean;
import com.tuya.speaker.common.mvp.BasePresenter;
import com.tuya.speaker.common.mvp.BaseView;
import com.tuya.speaker.config.entity.ConfigHomeBean;

import java.util.ArrayList;

public interface ScanContract {

    interface View extends BaseView<Presenter> {

        void onScanTimeOut();

        void onDeviceFound(ScanDeviceBean scanBean);

        void onConnectFail();

        /**
         * Carries the chosen credentials together with the network's BSSID for binding.
         */
        void onWifiChooseSuccess(String ssid, String wifiPassword, String bssid);

        void onWifiChooseCancel();

        void onOpenWifiChoose();

        void onOpenFamilyChoose();


        //==================== UI 操作 ===============================
        void onBleRequest();

        void onProgressOn();

        void onProgressDismiss();

        void onScanningView();

        void onScanOverView();
    }

    interface Presenter extends BasePresenter {

        void onResume();

        void onPause();

        ScanDeviceBean getCurrentDevice();

        void scanDevice();

        void onDeviceConnect(ScanDeviceBean bluetoothDevice);

        ArrayList<ConfigHomeBean> getHomeBeanList();

        String getSelectedHomeId();
    }
}
