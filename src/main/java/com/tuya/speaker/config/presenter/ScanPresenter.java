/*
 * Finds a nearby speaker over Bluetooth LE, connects to it and routes the user on to the home or
 * Wi-Fi choice. scanDevice resets state and, once Bluetooth is on, startScan runs the scanners of
 * both speaker types with one shared callback and a 30-second timeout on the main-looper Handler.
 * The first device reported becomes the current device and both scans stop. onDeviceConnect then
 * connects that device and picks the next screen from the admin home list loaded at construction.
 * start subscribes to Wi-Fi and home choices posted on RxBus by other screens, and destroy stops
 * the scans, clears the Handler and disposes both subscriptions.
 */
package com.tuya.speaker.config.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qualerix.mobile.sdk.QualerixMobileSDK;
import com.tuya.android.core.utils.Logger;
import com.tuya.mobile.speaker.SpeakerType;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.config.entity.ScanDeviceBean;
import com.tuya.mobile.speaker.config.response.LeScanResponse;
import com.tuya.mobile.speaker.config.response.OperateListener;
import com.tuya.mobile.speaker.event.RxBus;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.speaker.config.bus.WifiEntity;
import com.tuya.speaker.config.entity.ConfigHomeBean;
import com.tuya.speaker.config.iview.ScanContract;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScanPresenter implements ScanContract.Presenter {
    private static final String TAG = "ScanPresenter";
    /**
     * Scan timeout of 30 000 ms; addDevice cancels it as soon as the first device arrives.
     */
    private final long SCAN_TIME = TimeUnit.SECONDS.toMillis(30);

    private ScanContract.View mView;

    private List<ScanDeviceBean> mBeanList = new ArrayList<>();
    /**
     * Device picked from the current scan; it is null until the first result, and each new
     * scanDevice disconnects and resets it.
     */
    private ScanDeviceBean mCurDeviceBean = null;

    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * True from startScan until the first result or the timeout; scanDevice ignores calls while it
     * is set.
     */
    private AtomicBoolean isScanning = new AtomicBoolean(false);

    /**
     * Guards the Bluetooth state listener, so repeated scanDevice calls with Bluetooth off
     * register it only once.
     */
    private boolean isBTListenerRegistered = false;
    private boolean isDestroyed = false;

    /**
     * Holds admin homes only; it stays null until the home query succeeds, and stays null if the
     * query errors.
     */
    public ArrayList<ConfigHomeBean> homeBeanList=null;

    private Disposable disposable;
    private Disposable familyModelDisposable;
    /**
     * Home the device will be bound to: set automatically when exactly one admin home exists, or
     * taken from a ConfigHomeBean posted on RxBus.
     */
    private ConfigHomeBean mConfigHomeBean;

    public ScanPresenter(ScanContract.View view) {
        this.mView = view;
        view.setPresenter(this);
        queryHomeList();
    }

    private void queryHomeList() {
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                homeBeanList = new ArrayList<>();
                if (homeBeans != null) {
                    for (HomeBean homeBean : homeBeans) {
                        // Non-admin homes are skipped, so a user who is admin of only one of two
                        // homes gets that home chosen automatically below.
                        if (!homeBean.isAdmin()) {
                            continue;
                        }
                        ConfigHomeBean bean = new ConfigHomeBean();
                        bean.setHomeId("" + homeBean.getHomeId());
                        bean.setHomeName(homeBean.getName());
                        bean.setAdmin(homeBean.isAdmin());
                        homeBeanList.add(bean);
                    }
                }
                // With zero or several admin homes nothing is preselected, and getSelectedHomeId
                // returns an empty string until a home is chosen.
                if (homeBeanList.size() == 1) {
                    mConfigHomeBean = homeBeanList.get(0);
                }
            }

            @Override
            public void onError(String errorCode, String error) {
            }
        });
    }


    @Override
    public void scanDevice() {
        if (isScanning.get()) {
            L.e(TAG, "scanDevice: searching...");
            return;
        }
        // Stops leftover scans and drops the previous device's connection before the list is
        // cleared, so results from the old round do not mix in.
        TuyaSpeakerSDK.getService(SpeakerType.TUYA).config.stopLeScan();
        TuyaSpeakerSDK.getService(SpeakerType.QUALERIX).config.stopLeScan();
        if (mCurDeviceBean != null) {
            TuyaSpeakerSDK
                    .getService(SpeakerType.getType(mCurDeviceBean.getDeviceType()))
                    .config
                    .disconnectDevice();
            mCurDeviceBean = null;
        }
        mBeanList.clear();
        // 检查手机蓝牙功能
        if (QualerixMobileSDK.binder.getBTStatus()) {
            startScan();
        } else {
            mView.onBleRequest();
            if (!isBTListenerRegistered) {
                isBTListenerRegistered = true;
                // The listener outlives this call; it starts a scan when Bluetooth turns on, but
                // only if the presenter is not destroyed and not already scanning.
                QualerixMobileSDK.binder.registerBTStateChangeListener(isOpen -> {
                    Logger.d("ScanPresenter"+"scanDevice() called " + " isOpen = " + isOpen);
                    if (isOpen && !isDestroyed && !isScanning.get()) {
                        startScan();
                    }
                });
            }
        }
    }

    private void startScan() {
        isScanning.set(true);
        mView.onScanningView();
        // Removing all callbacks first leaves a single timeout pending, even if an earlier one was
        // still queued.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(timeOut, SCAN_TIME);
        // 开始扫描设备
        TuyaSpeakerSDK.getService(SpeakerType.QUALERIX)
                .config
                .startLeScan(response);
        // Both scanners report into the same response, so the first device from either type wins.
        TuyaSpeakerSDK.getService(SpeakerType.TUYA)
                .config
                .startLeScan(response);
    }

    private Runnable timeOut = () -> {
        // Timeout path: both scans stop and the view is told, then the flag is cleared so
        // scanDevice can run again.
        mHandler.removeCallbacksAndMessages(null);
        TuyaSpeakerSDK.getService(SpeakerType.TUYA).config.stopLeScan();
        TuyaSpeakerSDK.getService(SpeakerType.QUALERIX).config.stopLeScan();
        mView.onScanTimeOut();
        isScanning.set(false);
    };

    private LeScanResponse response = bean -> {
        L.d(TAG, "onNewDeviceFound() called with: bean = [" + bean + "]");
        mView.onScanOverView();
        // The flag is cleared on each result, so scanDevice may start a new round right after a
        // device is found.
        isScanning.set(false);
        addDevice(bean);
    };

    /**
     * 添加找到设备
     *
     * @param bean
     */
    private void addDevice(ScanDeviceBean bean) {
        // 当前列表里已经存子在
        boolean isExist = false;
        // Deduplicates by Bluetooth address, so a device reported twice is kept once.
        for (ScanDeviceBean lan : mBeanList) {
            if (TextUtils.equals(lan.getAddress(), bean.getAddress())) {
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            mBeanList.add(bean);
        }
        /**
         * 这里逻辑处理就是当第一个bean返回的时候
         *
         * 就停止继续去扫描设备
         */
        if (mCurDeviceBean == null) {
            // First result only: this cancels the 30-second timeout, selects index 0 (the first
            // bean added since mBeanList was cleared), notifies the view and stops both scans;
            // later results only extend the list.
            mHandler.removeCallbacksAndMessages(null);
            mCurDeviceBean = mBeanList.get(0);
            mView.onDeviceFound(mCurDeviceBean);
            TuyaSpeakerSDK.getService(SpeakerType.TUYA).config.stopLeScan();
            TuyaSpeakerSDK.getService(SpeakerType.QUALERIX).config.stopLeScan();
        }
    }

    @Override
    public ScanDeviceBean getCurrentDevice() {
        return mCurDeviceBean;
    }

    @Override
    public ArrayList<ConfigHomeBean> getHomeBeanList() {
        return homeBeanList;
    }

    /**
     * 对外提供 HomeId
     */
    @Override
    public String getSelectedHomeId() {
        if (mConfigHomeBean != null) {
            return mConfigHomeBean.getHomeId();
        }
        return "";
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDeviceConnect(final ScanDeviceBean bean) {
        mView.onProgressOn();
        // The service used for connecting is chosen from the device's own type code, not fixed.
        final SpeakerType speakerType = SpeakerType.getType(bean.getDeviceType());
        TuyaSpeakerSDK.getService(speakerType).config.connectDevice(bean, new OperateListener() {
            @Override
            public void onSuccess() {
                L.e(TAG, "onSuccess: ");
                // The home chooser appears only for non-QUALERIX devices with more than one admin
                // home. Otherwise the flow goes straight to the Wi-Fi choice.
                if (speakerType != SpeakerType.QUALERIX && homeBeanList != null && homeBeanList.size() > 1) {
                    mView.onOpenFamilyChoose();
                    mView.onProgressDismiss();
                } else {
                    mView.onOpenWifiChoose();
                    mView.onProgressDismiss();
                }
            }

            @Override
            public void onFail(String msg) {
                L.e(TAG, "onFail() called with: msg = [" + msg + "]");
                mView.onConnectFail();
                mView.onProgressDismiss();
            }
        });
    }


    @Override
    public void start() {
        // The Wi-Fi choice comes back through RxBus as a WifiEntity; an invalid entity signals
        // that the user cancelled.
        disposable = RxBus.broadcast(WifiEntity.class).subscribe(wifiEntity -> {
            if (wifiEntity.isValid()) {
                mView.onWifiChooseSuccess(wifiEntity.getSsid(), wifiEntity.getPassword(), wifiEntity.getBssid());
            } else {
                mView.onWifiChooseCancel();
            }
        });

        familyModelDisposable = RxBus.broadcast(ConfigHomeBean.class).subscribe(configHomeBean -> {
            // Picking a home stores it for getSelectedHomeId and moves on to the Wi-Fi choice.
            mConfigHomeBean = configHomeBean;
            mView.onOpenWifiChoose();
        });
    }


    @Override
    public void destroy() {
        // Marks the presenter destroyed so that the Bluetooth listener registered in scanDevice no
        // longer starts scans.
        isDestroyed = true;
        mHandler.removeCallbacksAndMessages(null);
        TuyaSpeakerSDK.getService(SpeakerType.TUYA).config.stopLeScan();
        TuyaSpeakerSDK.getService(SpeakerType.QUALERIX).config.stopLeScan();
        // The null checks cover destroy being called without a prior start.
        if (disposable != null) {
            disposable.dispose();
        }
        if (familyModelDisposable != null) {
            familyModelDisposable.dispose();
        }
    }
}
