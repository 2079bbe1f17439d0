/*
 * Pairs the Wi-Fi entry screen with its presenter. The view shows an SSID, a no-Wi-Fi state and
 * shaken tips, and hands back the typed values. The presenter handles confirm, cancel, switching
 * networks and resume.
 */
package com.tuya.speaker.config.iview;

import com.tuya.speaker.common.mvp.BasePresenter;
import com.tuya.speaker.common.mvp.BaseView;

public interface WifiChooseContract {

    interface IWifiChooseView extends BaseView<Presenter> {

        void showSSID(String ssid, String password);

        void showNoWifi();

        void showAndShakeTips(int messageRes);

        String getSsid();

        String getPassword();

        void finishActivity();

    }

    interface Presenter  extends BasePresenter {

        void onConfirmCall();

        void onCancelCall();

        void changeOtherWifi();

        void onResume();
    }
}
