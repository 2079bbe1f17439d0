/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): its entry point.
 * init checks the app's keys and opens the SDK's channel to the vendor cloud stand-in
 * (com.qualerix.mobile.cloud.QualerixCloud); the managers below answer from that cloud, and what
 * the account's speakers report comes back as events on the default EventBus, as the SDK posts
 * them.
 */
package com.qualerix.mobile.sdk;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.qualerix.mobile.cloud.CloudSpeaker;
import com.qualerix.mobile.cloud.QualerixCloud;
import com.qualerix.mobile.lib.entity.bean.channel.CardMsgBean;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceStatus;
import com.qualerix.mobile.lib.entity.event.device.EventDeviceSysUpdate;
import com.qualerix.mobile.lib.entity.event.device.EventVolumeChange;
import com.qualerix.mobile.sdk.callback.SDKInitCompletedCallback;
import com.qualerix.mobile.sdk.event.SDKMediaEvent;

import org.greenrobot.eventbus.EventBus;

public final class QualerixMobileSDK {

    private static final String TAG = "QualerixMobileSDK";

    public static final SDKAccountManager account = new SDKAccountManager();
    public static final SDKDeviceManager device = new SDKDeviceManager();
    public static final SDKBinderManager binder = new SDKBinderManager();
    public static final SDKMediaManager media = new SDKMediaManager();
    public static final SDKVuiManager vui = new SDKVuiManager();
    public static final SDKSkillManager skill = new SDKSkillManager();

    static volatile Application application;
    private static volatile boolean channelOpen;
    private static volatile String env = "release";
    private static volatile boolean log;

    private QualerixMobileSDK() {
    }

    public static void init(Application app, String appKey, String appSecret, String accessKey, SDKInitCompletedCallback callback) {
        QualerixCloud cloud = QualerixCloud.get();
        if (app == null || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(accessKey)) {
            cloud.post(() -> callback.onInitFailed("INIT_PARAM_ERROR", "The application and all three keys are needed"));
            return;
        }
        application = app;
        com.qualerix.mobile.lib.BaseLibrary.getInstance().init(app);
        openChannel(cloud);
        cloud.post(callback::onInitSuccess);
    }

    public static void env(String name) {
        env = name;
    }

    public static String getEnv() {
        return env;
    }

    public static void openLog(boolean open) {
        log = open;
    }

    static boolean initialised() {
        return application != null;
    }

    static void log(String message) {
        if (log) {
            Log.d(TAG, "[" + env + "] " + message);
        }
    }

    /** What the cloud pushes about the account's speakers, posted on the default EventBus. */
    private static synchronized void openChannel(QualerixCloud cloud) {
        if (channelOpen) {
            return;
        }
        channelOpen = true;
        cloud.addChannel(new QualerixCloud.AppChannel() {
            @Override
            public void onVolume(CloudSpeaker speaker) {
                if (ours(speaker)) {
                    EventBus.getDefault().post(new EventVolumeChange(speaker.deviceId, new EventVolumeChange.VolumeTemplate(
                            String.valueOf(speaker.mediaCurrent), String.valueOf(speaker.mediaTotal),
                            String.valueOf(speaker.alarmCurrent), String.valueOf(speaker.alarmTotal))));
                }
            }

            @Override
            public void onStatus(CloudSpeaker speaker) {
                if (ours(speaker)) {
                    EventBus.getDefault().post(new EventDeviceStatus(speaker.deviceId, speaker.online));
                }
            }

            @Override
            public void onVersion(CloudSpeaker speaker) {
                if (ours(speaker)) {
                    EventBus.getDefault().post(new EventDeviceSysUpdate(speaker.deviceId, new EventDeviceSysUpdate.VersionInfo(
                            speaker.changelog, speaker.firmware, speaker.latestFirmware, speaker.checkCode(), speaker.forceUpdate)));
                }
            }

            @Override
            public void onMedia(CloudSpeaker speaker) {
                if (ours(speaker)) {
                    EventBus.getDefault().post(new SDKMediaEvent(speaker.deviceId, speaker.playSkillId, SDKMediaManager.template(speaker)));
                }
            }

            @Override
            public void onCard(String userId, QualerixCloud.Card card) {
                QualerixCloud.Account signedIn = cloud.accountOf(account.getToken());
                if (signedIn != null && signedIn.userId.equals(userId)) {
                    EventBus.getDefault().post(SDKVuiManager.toBean(card));
                }
            }
        });
    }

    /** A speaker of the signed-in account, or one the SDK listed for it (a reset one says it went offline). */
    private static boolean ours(CloudSpeaker speaker) {
        QualerixCloud.Account signedIn = QualerixCloud.get().accountOf(account.getToken());
        if (signedIn == null) {
            return false;
        }
        return speaker.isOwnedBy(signedIn) || device.listed(speaker.deviceId);
    }
}
