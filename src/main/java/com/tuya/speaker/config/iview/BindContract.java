/*
 * Defines the MVP pair for binding. The presenter takes the SSID, password, BSSID and home id in
 * sendWifiInfo, and the view receives progress, step, toast, success and failure updates.
 */
package com.tuya.speaker.config.iview;

import com.tuya.speaker.common.mvp.BasePresenter;
import com.tuya.speaker.common.mvp.BaseView;

public interface BindContract {

    interface View extends BaseView<Presenter> {

        void onProgressBar(int progress);

        void onBindSuccess();

        void onBindFail();

        void onToast(String toast);

        void onStep(int step);

        void onWifiSendFail();

        void initProgressBar(int progress, int total);
    }

    interface Presenter extends BasePresenter {

        void sendWifiInfo(String ssid, String pwd, String bssid, String homeId);
    }

}
