/*
 * Drives the bind step after the Wi-Fi details are chosen. sendWifiInfo waits three seconds, then
 * hands the home id, SSID and password to the speaker service for the given SpeakerType. On
 * success it starts a main-thread tick that advances the progress bar once a second and asks for
 * the bind result every fifth tick, while a separate 90-second timeout reports failure. Success, a
 * device-reported error, the timeout and destroy each clear the shared Handler queue, so no tick
 * or timeout fires afterwards.
 */
package com.tuya.speaker.config.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tuya.mobile.speaker.SpeakerType;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.config.response.OperateListener;
import com.tuya.smart.android.common.utils.L;
import com.tuya.speaker.config.iview.BindContract;
import com.tuya.mobile.speaker.qualerix.service.family.http.ApiBusiness;

import java.util.concurrent.TimeUnit;

public class DeviceBindPresenter implements BindContract.Presenter {
    private final static String TAG = "DeviceBindPresenter";
    private final static long CHECK_INTERVAL = 5;
    /**
     * Progress bar maximum in ticks; at one tick per second the bar nears 90 about when MAX_TIME
     * (90 000 ms) ends the attempt.
     */
    private final static int MAX_LENGTH = 90;
    private final static long MAX_TIME = TimeUnit.SECONDS.toMillis(MAX_LENGTH);
    private BindContract.View mView;

    private int currentProgress = 0;
    private SpeakerType speakerType;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by destroy so that a config success arriving after teardown does not start polling.
     */
    private boolean mDestroyed = false;

    public DeviceBindPresenter(BindContract.View view, SpeakerType type) {
        this.mView = view;
        this.speakerType = type;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        currentProgress = 0;
        mView.initProgressBar(currentProgress, MAX_LENGTH);
    }

    @Override
    public void destroy() {
        mDestroyed = true;
        // Drops any pending delayed send, progress tick and timeout at once, since they all share
        // this main-looper Handler.
        mHandler.removeCallbacksAndMessages(null);
        TuyaSpeakerSDK.getService(speakerType).config.disconnectDevice();
    }


    @Override
    public void sendWifiInfo(final String ssid, final String pwd,
                             final String bssid, final String homeId) {
        L.d(TAG, "sendWifiConfig() called with: ssid = [" + ssid + "], bssid = [" + bssid + "]");
        // The 3000 ms delay sits on the same Handler, so calling destroy within that window
        // cancels the send.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendWifi(ssid, pwd, homeId);
            }
        }, 3000);
    }

    private void sendWifi(String ssid, String pwd, String homeId) {
        L.d(TAG, "sendWifiConfig() called with: ssid = [" + ssid + "]");
        TuyaSpeakerSDK.getService(speakerType).config.configDevice(homeId,
                ssid, pwd, new OperateListener() {
                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "onSuccess: ");
                        if (mDestroyed) {
                            return;
                        }
                        startCheckDeviceList();
                    }

                    @Override
                    public void onFail(String msg) {
                        Log.e(TAG, "onFail: " + msg);
                        mView.onBindFail();
                    }
                });
    }

    /**
     * 开始检查设备列表
     */
    private void startCheckDeviceList() {
        currentProgress = 0;
        // Clears earlier ticks and timeouts so that a repeated success does not run two polling
        // loops side by side.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentProgress++;
                // Reposts itself before doing any work, so ticking goes on while a check is
                // pending; with CHECK_INTERVAL 5, checks run at ticks 5, 10, 15 and so on.
                mHandler.postDelayed(this, 1000);
                mView.onProgressBar(currentProgress);
                if (currentProgress % CHECK_INTERVAL == 0) {
                    checkDevice();
                }
            }
        }, 1000);
        // Hard stop: after MAX_TIME it cancels the repeating tick and reports failure, unless a
        // bind result has already cleared the queue.
        mHandler.postDelayed(() -> {
            mHandler.removeCallbacksAndMessages(null);
            mView.onBindFail();
        }, MAX_TIME);
    }

    private void checkDevice() {
        Log.i(TAG, "checkDevice: ");
        TuyaSpeakerSDK.getService(speakerType).config.checkBindResult(new OperateListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess() called");
                // Stops the tick and the timeout before reporting step 3 and success, then
                // requests the server sync.
                mHandler.removeCallbacksAndMessages(null);
                mView.onStep(3);
                mView.onBindSuccess();
                syncQualerixServer();
            }

            @Override
            public void onFail(String msg) {
                Log.i(TAG, "onFail: msg = " + msg);
                // Any other failure message counts as not bound yet, so polling continues until
                // the next fifth tick or the timeout.
                if (!TextUtils.equals("WIFI_CONFIG_ERROR_FROM_DEVICE", msg)) {
                    return;
                }
                mHandler.removeCallbacksAndMessages(null);
                mView.onBindFail();
            }
        });
    }


    private void syncQualerixServer() {
        new ApiBusiness().request();
    }

}
