/*
 * Routes entry into the tab shell. The "main" target opens the shell at once. Any other target
 * first checks the login. A user who is not logged in is sent to the login page. A logged-in user
 * gets the device list fetched, then goes either to the scan page, when there is no current device
 * id, or to the shell. All steps run in SDK callbacks, so the navigation happens asynchronously
 * after route returns.
 */
package com.tuya.speaker.tab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.speaker.tab.activity.AppShellActivity;

import java.util.List;

public class TabModuleApp extends ModuleApp {

    private static final String TAG = "AccountManager-tab";

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        if (TextUtils.equals(target, "main")) {
            startAppShell(context, bundle);
        } else {
            checkLoginStatus(context, bundle);
        }
    }

    /**
     * The login check is the only gate before the device steps. A false result stops the chain
     * here.
     */
    private void checkLoginStatus(Context context, Bundle bundle) {

        TuyaSpeakerSDK.getService().account.checkLoginStatus(isLogin -> {
            if (isLogin) {
                checkBind(context, bundle);
            } else {
                UrlRouter.execute(new UrlBuilder(context, "login_registerstyle1"));
            }
        });
    }

    /**
     * The returned list is not read. Success and failure both continue to checkAndRun, so a failed
     * fetch never blocks navigation.
     */
    private void checkBind(Context context, Bundle bundle) {
        TuyaSpeakerSDK.getService().device.deviceList(new ISpeakerDataCallback<List<SpeakerDevice>>() {
            @Override
            public void onSuccess(@Nullable List<SpeakerDevice> speakerDevices) {
                checkAndRun(context, bundle);
            }

            @Override
            public void onFailed(@Nullable String errorCode, @Nullable String errorMsg) {
                checkAndRun(context, bundle);
            }
        });
    }

    /**
     * An empty deviceId means no device is bound, so the user goes to the scan flow. Otherwise the
     * shell opens.
     */
    private void checkAndRun(Context context, Bundle bundle) {
        SpeakerDevice currentDevice = TuyaSpeakerSDK.getService().device.currentDevice();
        Log.i(TAG, "检查绑定: current device = " + currentDevice);
        if (TextUtils.isEmpty(currentDevice.deviceId)) {
            UrlRouter.execute(new UrlBuilder(context, "scan"));
        } else {
            // The shell starts before the ping and does not wait for it. The ping outcome is only
            // logged.
            startAppShell(context, bundle);
            // 执行一次 ping
            TuyaSpeakerSDK.getService().device.pingDevice(currentDevice.deviceId, new ISpeakerDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean isOnline) {
                    Log.i(TAG, "ping device = " + TuyaSpeakerSDK.getService().device.currentDevice()
                            + "，isOnline = " + isOnline);
                }

                @Override
                public void onFailed(@Nullable String errorCode, @Nullable String errorMsg) {
                    Log.e(TAG, "ping onFailed() called with: errorCode = [" + errorCode + "], errorMsg = [" + errorMsg + "]");
                }
            });
        }
    }

    /**
     * NEW_TASK lets this start from a non-Activity context. CLEAR_TASK drops whatever was in that
     * task, so the shell becomes its only activity.
     */
    private void startAppShell(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AppShellActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
