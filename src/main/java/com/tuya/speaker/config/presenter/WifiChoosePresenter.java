/*
 * Lets the user confirm the Wi-Fi network the phone is on and enter its password, then hands the
 * result back through RxBus. A broadcast receiver registered in start, together with onResume,
 * re-reads the connection state. Each read shows the current SSID with any password cached for it
 * and records whether the link is 5 GHz. onConfirmCall validates the SSID and warns about 5 GHz
 * and empty passwords through dialogs; sendWifiInfoEvent then caches the password and posts a
 * valid WifiEntity, while onCancelCall posts an invalid one. Both post paths close the screen
 * afterwards.
 */
package com.tuya.speaker.config.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;
import com.tuya.android.core.utils.DialogUtils;
import com.tuya.android.core.utils.Logger;
import com.tuya.mobile.speaker.event.RxBus;
import com.tuya.mobile.speaker.helper.CacheHelper;
import com.tuya.speaker.config.R;
import com.tuya.speaker.config.bus.WifiEntity;
import com.tuya.speaker.config.iview.WifiChooseContract;
import com.tuya.speaker.config.utils.WiFiUtil;

/**
 * WIFI SSID Choose Presenter
 */
public class WifiChoosePresenter implements WifiChooseContract.Presenter {
    private static final String TAG = "WifiChoosePresenter";

    private Context mContext;
    private WifiChooseContract.IWifiChooseView mView;

    /**
     * Refreshed by every checkWifiNetworkStatus; it is only true when a non-empty SSID is
     * connected on 5 GHz.
     */
    private boolean is5GWifi = false;

    public WifiChoosePresenter(Context context, WifiChooseContract.IWifiChooseView view) {
        this.mContext = context;
        this.mView = view;
        this.mView.setPresenter(this);
    }


    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            // Any network state change re-reads the connection, so the shown SSID follows the
            // phone's current network.
            if (TextUtils.equals(action, WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                checkWifiNetworkStatus();
            }
        }
    };

    @Override
    public void onCancelCall() {
        // An invalid entity tells the subscriber the choice was cancelled rather than completed.
        WifiEntity wifiEntity = new WifiEntity();
        wifiEntity.setValid(false);
        RxBus.post(wifiEntity);
        mView.finishActivity();
    }

    @Override
    public void onConfirmCall() {
        String password = mView.getPassword();
        String ssid = mView.getSsid();
        Logger.i(TAG + "onConfirmCall: ssi " + ssid);
        if (TextUtils.isEmpty(mView.getSsid())) {
            mView.showAndShakeTips(R.string.config_wifi_no_wifi);
            return;
        }
        //2. 检测当前是否是5G网络
        if (is5GWifi) {
            // The dialog's continue button calls sendWifiInfo directly, so the 5 GHz check is not
            // repeated; the other button opens Wi-Fi settings.
            alert5GDialog();
            return;
        }
        // Android reports this literal SSID when the real name cannot be read, so it is treated as
        // having no network.
        if (TextUtils.equals("<unknown ssid>", ssid)) {
            mView.showAndShakeTips(R.string.config_wifi_no_wifi);
            return;
        }
        sendWifiInfo();
    }

    private void sendWifiInfo() {
        // An empty password is only sent after the user confirms in a dialog; cancelling does
        // nothing and leaves the screen open.
        if (TextUtils.isEmpty(mView.getPassword())) {
            alertNoPwdDialog();
        } else {
            sendWifiInfoEvent();
        }
    }

    private void sendWifiInfoEvent() {
        WifiBean wifiBean = WiFiUtil.getWifiInfo(mContext);
        String currentSSID = mView.getSsid();
        String password = mView.getPassword();
        WifiEntity wifiEntity = new WifiEntity();
        wifiEntity.setValid(true);
        wifiEntity.setSsid(currentSSID);
        wifiEntity.setPassword(password);
        // The password is cached per SSID, for example under key cache_wifi_pwd_key_Home for SSID
        // Home, and read back to prefill the field next time.
        CacheHelper.mmSetString("cache_wifi_pwd_key_" + currentSSID, password);
        // The BSSID comes from the live connection, not the view, and falls back to an empty
        // string.
        wifiEntity.setBssid(wifiBean == null ? "" : wifiBean.getBssid());
        RxBus.post(wifiEntity);
        mView.finishActivity();
    }

    private void alert5GDialog() {
        DialogUtils.showDialog(mContext, 0,
                mContext.getString(R.string.tip),
                mContext.getString(R.string.config_5g_warn),
                mContext.getString(R.string.config_go_continue),
                mContext.getString(R.string.config_go_change),
                (dialogInterface, i) -> sendWifiInfo(),
                (dialogInterface, i) -> changeOtherWifi(), true);
    }

    private void alertNoPwdDialog() {
        DialogUtils.showDialog(mContext, 0,
                mContext.getString(R.string.tip),
                mContext.getString(R.string.config_no_pwd_warn),
                mContext.getString(R.string.config_go_continue),
                mContext.getString(R.string.config_cancel),
                (dialogInterface, i) -> sendWifiInfoEvent(),
                (dialogInterface, i) -> {
                }, true);
    }

    @Override
    public void changeOtherWifi() {
        WiFiUtil.openWifiSetting(mContext);
    }

    private void checkWifiNetworkStatus() {
        Logger.i(TAG + "checkWifiNetworkStatus: ");
        // Reset first so that a previous 5 GHz result does not survive a switch to no Wi-Fi.
        is5GWifi = false;
        String currentSSID = "";
        if (WiFiUtil.isWifiDisabled(mContext)) {
            Logger.d(TAG + "checkWifiNetworkStatus() called");
            mView.showNoWifi();
            return;
        } else {
            // When Wi-Fi is enabled but not connected, the SSID stays empty and the code falls
            // through to showNoWifi below.
            if (WiFiUtil.isWifiConnected(mContext)) {
                Logger.d(TAG + "checkWifiNetworkStatus() 2called");
                currentSSID = WiFiUtil.getCurrentSSID(mContext);
            }
        }
        Logger.i(TAG + "checkWifiNetworkStatus: currentSSID = " + currentSSID);
        if (TextUtils.isEmpty(currentSSID)) {
            mView.showNoWifi();
        } else {
            // 1.0 展示当前WIFI
            is5GWifi = WiFiUtil.isWifi5G(mContext);
            String password = CacheHelper.mmGetString("cache_wifi_pwd_key_" + currentSSID, "");
            mView.showSSID(currentSSID, password);
        }
    }

    @Override
    public void start() {
        registerWifiReceiver();
    }

    @Override
    public void destroy() {
        unRegisterWifiReceiver();
    }

    @Override
    public void onResume() {
        // Re-checks on resume, so returning from the settings screen opened by changeOtherWifi
        // shows the new network.
        checkWifiNetworkStatus();
    }

    public void registerWifiReceiver() {
        try {
            // Failures are logged and swallowed, so start does not throw from here.
            mContext.registerReceiver(mBroadcastReceiver,
                    new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unRegisterWifiReceiver() {
        try {
            if (mBroadcastReceiver != null){
                // Unregistering a receiver that was never registered throws
                // IllegalArgumentException; the catch keeps destroy from failing in that case.
                mContext.unregisterReceiver(mBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
